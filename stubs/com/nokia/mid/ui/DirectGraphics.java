/*
 * Stand-in for Nokia's UI API (com.nokia.mid.ui), which no registry serves: only the members
 * this game calls. DirectGraphics adds drawing calls to a MIDP Graphics.
 */
package com.nokia.mid.ui;

public interface DirectGraphics {

  /** Fills the triangle in the colour argbColor (0xAARRGGBB). */
  void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int argbColor);
}
