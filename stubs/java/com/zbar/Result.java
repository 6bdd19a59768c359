// Stand-in for the result class of the zbar QR scanner fork the app uses (package com.zbar, a fork
// of the dm7 barcodescanner zbar view): the decoded text of one code.
package com.zbar;

public class Result {
    private final String contents;

    public Result(String contents) {
        this.contents = contents;
    }

    public String getContents() {
        return contents;
    }
}
