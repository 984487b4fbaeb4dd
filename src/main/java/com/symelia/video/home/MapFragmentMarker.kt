package com.symelia.video.home

/**
 * Declares nothing of its own; all behaviour comes from f.b.a.c.a.c_2.
 */
class MapFragmentMarker : f.b.a.c.a.c_2
