/*
 * Direction of change for a dashboard value; stringVal holds lowercase text, separate from name.
 */
package com.ralnelin.pelrirex.data.model.dashboard

enum class OSCILLATION(  val stringVal: String) {
    UP("up"),
    DOWN("down"),
    EQUALS("equals");
}
