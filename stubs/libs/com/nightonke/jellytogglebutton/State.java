/* Stand-in for the jelly toggle library's states (see JellyToggleButton). */
package com.nightonke.jellytogglebutton;

public enum State {
    LEFT, RIGHT
}
