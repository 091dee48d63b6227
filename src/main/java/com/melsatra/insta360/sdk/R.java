package com.melsatra.insta360.sdk;

public final class R {
    public static final class anim {
    }

    public static final class attr {
        public static final int antiAliasingType = 2130771968;
        public static final int bitsAlpha = 2130771969;
        public static final int bitsBlue = 2130771970;
        public static final int bitsDepth = 2130771971;
        public static final int bitsGreen = 2130771972;
        public static final int bitsRed = 2130771973;
        public static final int frameRate = 2130771974;
        public static final int isTransparent = 2130771975;
        public static final int multiSampleCount = 2130771976;
        public static final int renderMode = 2130771977;
    }

    public static final class bool {
    }

    public static final class color {
    }

    public static final class dimen {
    }

    public static final class drawable {
    }

    public static final class id {
        public static final int RENDER_CONTINUOUS = 2131427335;
        public static final int RENDER_WHEN_DIRTY = 2131427336;
        public static final int checkbox = 2131428127;
        public static final int coverage = 2131427333;
        public static final int home = 2131428116;
        public static final int icon = 2131427616;
        public static final int layout_container = 2131428373;
        public static final int middle = 2131428604;
        public static final int multisample = 2131427334;
        public static final int none = 2131427345;
        public static final int scrollView = 2131427460;
        public static final int surfaceView = 2131428372;
        public static final int title = 2131427363;
    }

    public static final class integer {
    }

    public static final class layout {
        public static final int mediacontroller = 2130903260;
        public static final int player_layout = 2130903327;
    }

    public static final class raw {
        public static final int ad = 2131099648;
        public static final int adv = 2131099649;
        public static final int black = 2131099650;
        public static final int blend_add_fragment_shader = 2131099651;
        public static final int blend_screen_fragment_shader = 2131099652;
        public static final int blur_fragment_shader = 2131099653;
        public static final int color_threshold_shader = 2131099654;
        public static final int copy_fragment_shader = 2131099655;
        public static final int fog_fragment_shader = 2131099656;
        public static final int grey_scale_fragment_shader = 2131099657;
        public static final int logo2 = 2131099659;
        public static final int minimal_vertex_shader = 2131099660;
        public static final int sepia_fragment_shader = 2131099661;
        public static final int simple_vertex_shader = 2131099662;
        public static final int stitch_3d_image_fragment_shader = 2131099663;
        public static final int stitch_3d_video_fragment_shader = 2131099664;
        public static final int stitch_plane_image_fragment_shader = 2131099665;
        public static final int stitch_plane_video_fragment_shader = 2131099667;
        public static final int stitch_sphere_image_fragment_shader = 2131099668;
        public static final int stitch_sphere_video_fragment_shader = 2131099669;
        public static final int stitch_plane_vertex_shader = 2131099666;
        public static final int vignette_fragment_shader = 2131099670;
    }

    public static final class string {
        public static final int app_name = 2131165276;
    }

    public static final class style {
    }

    public static final class styleable {
        public static final int[] MenuView = new int[]{2130772050};
        public static final int[] RajawaliSurfaceView = new int[]{2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977};
        public static final int RajawaliSurfaceView_antiAliasingType = 0;
        public static final int RajawaliSurfaceView_bitsAlpha = 1;
        public static final int RajawaliSurfaceView_bitsBlue = 2;
        public static final int RajawaliSurfaceView_bitsDepth = 3;
        public static final int RajawaliSurfaceView_bitsGreen = 4;
        public static final int RajawaliSurfaceView_bitsRed = 5;
        public static final int RajawaliSurfaceView_frameRate = 6;
        public static final int RajawaliSurfaceView_isTransparent = 7;
        public static final int RajawaliSurfaceView_multiSampleCount = 8;
        public static final int RajawaliSurfaceView_renderMode = 9;
        public static final int[] RajawaliTextureView = new int[]{2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771976, 2130771977};
        public static final int RajawaliTextureView_antiAliasingType = 0;
        public static final int RajawaliTextureView_bitsAlpha = 1;
        public static final int RajawaliTextureView_bitsBlue = 2;
        public static final int RajawaliTextureView_bitsDepth = 3;
        public static final int RajawaliTextureView_bitsGreen = 4;
        public static final int RajawaliTextureView_bitsRed = 5;
        public static final int RajawaliTextureView_frameRate = 6;
        public static final int RajawaliTextureView_multiSampleCount = 7;
        public static final int RajawaliTextureView_renderMode = 8;
    }
}
