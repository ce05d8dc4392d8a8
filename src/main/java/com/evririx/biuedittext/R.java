package com.evririx.biuedittext;

public final class R {
    public static final class attr {
        /**  duration of text fly animation 
         */
        public static final int biu_duration=0x7f010027;
        /**  half the color of biu text 
         */
        public static final int biu_text_color=0x7f010024;
        /**  how far you want the text scale 
         */
        public static final int biu_text_scale=0x7f010026;
        /**  size of start text 
         */
        public static final int biu_text_start_size=0x7f010025;
        /**  type of text animation 
         */
        public static final int biu_type=0x7f010028;
    }
    public static final class color {
        public static final int white=0x7f0901b0;
    }
    public static final class dimen {
        /**  size of start text 
         */
        public static final int biu_text_start_size=0x7f0a0043;
    }
    public static final class id {
        public static final int flydown=0x7f0b0022;
        public static final int flyup=0x7f0b0023;
    }
    public static final class string {
        public static final int app_name=0x7f0d0022;
    }
    public static final class styleable {
        /**

           =========================
           Attributes of BiuEditStyle
           =========================
           @attr name com.evririx.biuedittext:biu_text_color
           @attr name com.evririx.biuedittext:biu_text_start_size
           @attr name com.evririx.biuedittext:biu_text_scale
           @attr name com.evririx.biuedittext:biu_duration
           @attr name com.evririx.biuedittext:biu_type
         */
        public static final int[] BiuEditStyle = {
            0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027,
            0x7f010028
        };
        /**  half the color of biu text 
	        <p>This may also be a reference to a resource (in the form
	        "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
	        theme attribute (in the form
	        "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
	        containing a value of this type.
	        @attr description
        */
        public static final int BiuEditStyle_biu_text_color = 0;

        /**  size of start text 
	        <p>This may also be a reference to a resource (in the form
	        "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
	        theme attribute (in the form
	        "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
	        containing a value of this type.
	        @attr description
        */
        public static final int BiuEditStyle_biu_text_start_size = 1;

        /**  how far you want the text scale 
	        <p>This may also be a reference to a resource (in the form
	        "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
	        theme attribute (in the form
	        "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
	        containing a value of this type.
	        @attr description
        */
        public static final int BiuEditStyle_biu_text_scale = 2;

        /**  duration of text fly animation 
	        <p>This may also be a reference to a resource (in the form
	        "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
	        theme attribute (in the form
	        "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
	        containing a value of this type.
	        @attr description
        */
        public static final int BiuEditStyle_biu_duration = 3;

        /**  type of text animation 
	        <p>This may also be a reference to a resource (in the form
	        "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
	        theme attribute (in the form
	        "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
	        containing a value of this type.
	        @attr description
        */
        public static final int BiuEditStyle_biu_type = 4;

    };
}
