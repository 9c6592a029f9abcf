package com.soltario.pdfgenerator;

public final class R {
    private R() { }

    public static final class string {
        public static final int app_name = 2131623964;

        private string() { }
    }
}
