package com.alderia.zyjlib;

public final class R {
	public static final class attr {
	/**
	 * 圆角的宽
	 */
        public static final int roundWidth=2130772096;
	/**
	 * 圆角的高
	 */
        public static final int roundHeight=2130772097;
    }
    public static final class color {
        public static final int app_gray_menu=2131492873;
        public static final int harmful=2131492926;
        public static final int app_bg=2131492871;
        public static final int transparent=2131493037;
        public static final int black=2131492880;
        public static final int eblack=2131492917;
        public static final int white=2131493043;
        public static final int app_title_bg=2131492874;
        public static final int blue=2131492882;
        public static final int pblack=2131492954;
        public static final int bgray=2131492879;
        public static final int popup_window_gray=2131492955;
        public static final int gray=2131492923;
        public static final int good=2131492922;
        public static final int dark=2131492899;
    }
    public static final class dimen {
        public static final int text_normal=2131230854;
        public static final int text_small=2131230855;
        public static final int activity_horizontal_margin=2131230743;
        public static final int activity_vertical_margin=2131230800;
        public static final int padding_all=2131230846;
        public static final int text_biggest=2131230851;
        public static final int margin_img_all=2131230836;
        public static final int margin_img_right=2131230839;
        public static final int margin_img_top=2131230840;
        public static final int margin_img_left=2131230838;
        public static final int text_mid=2131230852;
        public static final int margin_left=2131230841;
        public static final int margin_right=2131230842;
        public static final int text_minimum=2131230853;
        public static final int text_big=2131230850;
        public static final int margin_img_bottom=2131230837;
    }
    public static final class string {
        public static final int app_name=2131165412;
    }
    public static final class styleable {
        /**
         * Attributes that can be used with a RoundAngleImageView.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #RoundAngleImageView_roundHeight com.alderia.unitedconstruction:roundHeight}</code></td><td>圆角的高</td></tr>
         * <tr><td><code>{@link #RoundAngleImageView_roundWidth com.alderia.unitedconstruction:roundWidth}</code></td><td>圆角的宽</td></tr>
         * </table>
         * @see #RoundAngleImageView_roundHeight
         * @see #RoundAngleImageView_roundWidth
         */
        public static final int[] RoundAngleImageView = {
            2130772096, 2130772097
        };
        /**
          * <p>This symbol is the offset where the {@link com.alderia.unitedconstruction.R.attr#roundHeight}
          * attribute's value can be found in the {@link #RoundAngleImageView} array.
          * @attr name com.alderia.unitedconstruction:roundHeight
          */
        public static final int RoundAngleImageView_roundHeight = 1;
        /**
          * <p>This symbol is the offset where the {@link com.alderia.unitedconstruction.R.attr#roundWidth}
          * attribute's value can be found in the {@link #RoundAngleImageView} array.
          * @attr name com.alderia.unitedconstruction:roundWidth
          */
        public static final int RoundAngleImageView_roundWidth = 0;
    };
}
