// Stand-in for YouTubePlayerActivity's Orientation (com.thefinestartist.ytpa, not served): the
// screen orientation asked of the player; AUTO follows the device.
package com.thefinestartist.ytpa.enums;

public enum Orientation {
    AUTO
}
