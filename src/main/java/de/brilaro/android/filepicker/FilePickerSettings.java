/*
 * Holds the options for the picker's two view types. The root grid has no options. The vertical
 * file list is made through its Builder, which covers sorting, where scrolling starts and an
 * optional view-creation listener. The Builder starts from defaults, and create() copies its
 * current values into an immutable VTF_ExperienceVert, so later builder changes leave earlier
 * instances as they were.
 */
package de.brilaro.android.filepicker;

import de.brilaro.android.datasourceviewgetter.IDataSourceViewGetter;

public class FilePickerSettings {

    public enum Sorting {
        LastModifiedAscending, LastModifiedDescending, NameAscending, NameDescending
    }

    public static class VTR_CenteredGrid {

        public static class Builder {
            /**
             * The grid carries no settings; the Builder only creates an empty instance.
             */
            public VTR_CenteredGrid create() {
                return new VTR_CenteredGrid();
            }
        }
    }

    public static class VTF_Scroll {
        public enum ScrollStartMode {
            Beginning, End
        }
    }

    public static class VTF_ExperienceVert extends VTF_Scroll {
        final Sorting mSorting;
        final ScrollStartMode mScrollStartMode;
        final IDataSourceViewGetter.OnViewCreatedListener mViewGetterListener;

        /**
         * Private, so the only way to get one is Builder.create().
         */
        private VTF_ExperienceVert(Builder b) {
            mSorting = b.mSorting;
            mScrollStartMode = b.mScrollStartMode;
            mViewGetterListener = b.mViewGetterListener;
        }

        public static class Builder {
            /**
             * Defaults: newest modified first, scroll starting at the beginning, and no listener
             * unless setViewGetterListener is called.
             */
            private Sorting mSorting = Sorting.LastModifiedDescending;
            private ScrollStartMode mScrollStartMode = ScrollStartMode.Beginning;
            private IDataSourceViewGetter.OnViewCreatedListener mViewGetterListener;

            public Builder setSorting(Sorting s) {
                mSorting = s;
                return this;
            }

            public Builder setScrollStartMode(ScrollStartMode m) {
                mScrollStartMode = m;
                return this;
            }

            public Builder setViewGetterListener(IDataSourceViewGetter.OnViewCreatedListener l) {
                mViewGetterListener = l;
                return this;
            }

            public VTF_ExperienceVert create() {
                return new VTF_ExperienceVert(this);
            }
        }
    }
}
