package de.brilaro.android.core.ui.dnd;

public interface DnDAbleView {
}
