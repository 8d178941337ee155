package de.brilaro.android.core.app2.service;

public class ServiceAndroidCrashUI {
}
