/*
 * Stand-in for FullCanvas of Nokia's UI API, which no registry serves: a Canvas that takes the
 * whole screen, nothing more.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Nokia's FullCanvas also defines soft-key codes; this stub does not.
 */
public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
