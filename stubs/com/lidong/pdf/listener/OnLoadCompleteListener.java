// Stand-in for the lidong PDF view's "document loaded" listener (com.lidong.pdf.listener); the
// same as the barteksc one that the stand-in view is built on.
package com.lidong.pdf.listener;

public interface OnLoadCompleteListener extends com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener {
}
