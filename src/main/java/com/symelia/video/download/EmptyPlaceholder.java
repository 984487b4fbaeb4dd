/*
 * Carries no fields or behaviour, only a package-private no-argument constructor.
 */
package com.symelia.video.download;

/**
 * Module:   EmptyPlaceholder
 *
 * Function: 空占位符
 *
 */
class EmptyPlaceholder {

    EmptyPlaceholder() {
    }
}
