/*
 * Stand-in for the Compaq Swing layout library's constraint class of this name, which no
 * registry serves. Says where each edge of a component is attached: 1 = the container's edge,
 * 3 = the facing edge of the named component, 5 = a percentage (the *Position field) of the
 * container; 0 = not attached.
 */
package com.compaq.zso;

import java.awt.Component;

public class Attachments implements Cloneable {
    public int topAttachment, bottomAttachment, leftAttachment, rightAttachment;
    public Component topComponent, bottomComponent, leftComponent, rightComponent;
    public int topOffset, leftOffset, rightOffset;
    public int rightPosition;

    public void clear() {
        topAttachment = bottomAttachment = leftAttachment = rightAttachment = 0;
        topComponent = bottomComponent = leftComponent = rightComponent = null;
        topOffset = leftOffset = rightOffset = 0;
        rightPosition = 0;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
