// Stand-in for the barteksc PDF viewer's "document loaded" listener (com.github.barteksc.pdfviewer.listener).
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
