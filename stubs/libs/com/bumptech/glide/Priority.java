// Stand-in for Glide's Priority: the order in which pending image loads are started.
package com.bumptech.glide;

public enum Priority {
    HIGH,
    NORMAL
}
