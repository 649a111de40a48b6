package tw.ralvaza.bxl.resources;

public final class R {

    private R() {}

    public static final  class xml {
        public static final int file_paths                                   = 0x7f0e0000;

        private xml() {}
    }

    public static final  class string {

        private string() {}
        public static final int app_name                                  = 0x7f0b0027;
    }

    public static final  class drawable {

        private drawable() {}
        public static final int notification_icon                         = 0x7f060089;
    }

    public static final  class color {

        private color() {}
        public static final int notification                              = 0x7f040060;
    }
}
