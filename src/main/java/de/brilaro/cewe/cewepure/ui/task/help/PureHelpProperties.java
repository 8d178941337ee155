package de.brilaro.cewe.cewepure.ui.task.help;

import java.io.Serializable;

/**
 * Every flag starts as true, so each hint is shown until its setter turns it off. No
 * serialVersionUID is declared, so adding, removing or retyping fields changes the default one and
 * older serialized instances may no longer be readable.
 */
public class PureHelpProperties implements Serializable {

	/**
	 * Signals, if the overview help shall be shown.
	 */
	private boolean showOverviewHelp = true;

	/**
	 * Signals, if the half page for picture settings shall explain the settings.
	 */
	private boolean showHalfPagePictureHelp = true;

	/**
	 * Signals, if the half page for text settings shall explain the settings.
	 */
	private boolean showHalfPageTextHelp = true;

	/**
	 * Signals, if the half page for cover settings shall explain the settings.
	 */
	private boolean showHalfPageCoverHelp = true;

	/**
	 * Signals, if the change photo overlay shall be shown for the user to know he can change a photo.
	 */
	boolean showChangePhotoHelp = true;

	/**
	 * Signals, if the change text overlay shall be shown for the user to know he can change a text.
	 */
	boolean showChangeTextHelp = true;

	/**
	 * Signals, if the add text overlay shall be shown for the user to know he can add a text.
	 */
	boolean showAddTextHelp = true;

	/**
	 * Signals, if the demo overlay for pinch - gesture to zoom out of the editor shall be shown.
	 */
	boolean showPinchHelp = true;

	/**
	 * Signals, if the demo overlay for swipe - gesture to scroll inside the editor shall be shown.
	 */
	boolean showSwipeHelp = true;

	public boolean isShowOverviewHelp() {
		return showOverviewHelp;
	}

	public void setShowOverviewHelp(boolean showOverviewHelp) {
		this.showOverviewHelp = showOverviewHelp;
	}

	public boolean isShowHalfPagePictureHelp() {
		return showHalfPagePictureHelp;
	}

	public void setShowHalfPagePictureHelp(boolean showHalfPagePictureHelp) {
		this.showHalfPagePictureHelp = showHalfPagePictureHelp;
	}

	public boolean isShowHalfPageTextHelp() {
		return showHalfPageTextHelp;
	}

	public void setShowHalfPageTextHelp(boolean showHalfPageTextHelp) {
		this.showHalfPageTextHelp = showHalfPageTextHelp;
	}

	public boolean isShowHalfPageCoverHelp() {
		return showHalfPageCoverHelp;
	}

	public void setShowHalfPageCoverHelp(boolean showHalfPageCoverHelp) {
		this.showHalfPageCoverHelp = showHalfPageCoverHelp;
	}

	/**
	 * The last five flags are package-private, so classes in this package can read and write them
	 * without these accessors.
	 */
	public boolean isShowChangePhotoHelp() {
		return showChangePhotoHelp;
	}

	public void setShowChangePhotoHelp(boolean showChangePhotoHelp) {
		this.showChangePhotoHelp = showChangePhotoHelp;
	}

	public boolean isShowChangeTextHelp() {
		return showChangeTextHelp;
	}

	public void setShowChangeTextHelp(boolean showChangeTextHelp) {
		this.showChangeTextHelp = showChangeTextHelp;
	}

	public boolean isShowAddTextHelp() {
		return showAddTextHelp;
	}

	public void setShowAddTextHelp(boolean showAddTextHelp) {
		this.showAddTextHelp = showAddTextHelp;
	}

	public boolean isShowPinchHelp() {
		return showPinchHelp;
	}

	public void setShowPinchHelp(boolean showPinchHelp) {
		this.showPinchHelp = showPinchHelp;
	}

	public boolean isShowSwipeHelp() {
		return showSwipeHelp;
	}

	public void setShowSwipeHelp(boolean showSwipeHelp) {
		this.showSwipeHelp = showSwipeHelp;
	}
}
