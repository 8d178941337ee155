package de.brilaro.fatlib;

public final class R
{
    private R()
    {
    }

    public static final class string
    {
        private string()
        {
        }

        public static final int album_albums      = 2131886180;
        public static final int album_concepts         = 2131886181;
        public static final int album_faces           = 2131886182;
        public static final int album_folders         = 2131886183;
        public static final int album_geo             = 2131886184;
        public static final int album_sharedwithme    = 2131886185;
        public static final int album_tags           = 2131886186;
        public static final int album_timeline         = 2131886187;
    }
}
