package de.brilaro.android.core.app2.service;

import android.app.Activity;

public class ServicePermissions<A extends Activity> {
}
