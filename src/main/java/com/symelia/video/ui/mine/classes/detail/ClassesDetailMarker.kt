package com.symelia.video.ui.mine.classes.detail

/**
 * Marker type with no members; it only carries its supertype.
 */
class ClassesDetailMarker : f.b.a.c.a.c_2
