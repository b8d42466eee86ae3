package com.melneza.thirdlib;

public final class R {

    public static final class drawable {

        private drawable() {
        }

    }

    public static final class attr {

        private attr() {
        }

    }

    public static final class style {

        private style() {
        }

    }

    public static final class id {

        private id() {
        }

    }

    public static final class string {

        private string() {
        }

    }

    /** Each array is named after the first attribute id it holds. */
    public static final class styleable {

        private styleable() {
        }

        public static final int[] attrs_7f04027b = {2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216,
                2130969217, 2130969218, 2130969219, 2130969220};

        public static final int[] attrs_7f04022c = {2130969132, 2130969133, 2130969134, 2130969135, 2130969136};

        public static final int[] attrs_7f040058 = {2130968664, 2130968665, 2130968666, 2130968730, 2130968731, 2130968732,
                2130968733, 2130968760, 2130968761};

        public static final int[] attrs_7f040056 = {2130968662, 2130968668, 2130968669, 2130969339, 2130969340};

        public static final int[] attrs_7f0400cd = {2130968781, 2130968786};

        public static final int[] attrs_7f04029a = {2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969351};

        public static final int[] attrs_7f0400d5 = {2130968789, 2130968790, 2130969260};

        public static final int[] attrs_7f040119 = {2130968857, 2130968858, 2130968859, 2130968860, 2130968861, 2130969232,
                2130969233};

        public static final int[] attrs_7f04003b = {2130968635, 2130968639, 2130968672, 2130968764, 2130968794, 2130968862,
                2130969368};

        public static final int[] attrs_7f040121 = {2130968865, 2130969376};

        public static final int[] attrs_7f040236 = {2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147,
                2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155,
                2130969156, 2130969157, 2130969158};

        public static final int[] attrs_7f040224 = {2130969124, 2130969208, 2130969209, 2130969210, 2130969261, 2130969271,
                2130969331, 2130969336, 2130969337};

        public static final int[] attrs_7f0400db = {2130968795, 2130968894, 2130969129, 2130969174, 2130969175, 2130969194,
                2130969197, 2130969198, 2130969199};

        public static final int[] attrs_7f040022 = {2130968610, 2130968611, 2130968612, 2130968613, 2130968614, 2130968615,
                2130968616, 2130968617, 2130968618, 2130968619, 2130968620, 2130968621, 2130968622, 2130968623,
                2130968624, 2130968625, 2130968626, 2130968627, 2130968628};

    }

}
