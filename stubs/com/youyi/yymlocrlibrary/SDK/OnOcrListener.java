// Stand-in for the maker's OCR SDK (not served by any registry): the recognition result callback.
package com.youyi.yymlocrlibrary.SDK;

public interface OnOcrListener {
    void result(boolean success, String text);
}
