/*
 * Callers of paged message loads pass this to pick which slice to fetch.
 */
package com.symelia.video.common

/**
 * Which page of a message list to load: the first page, the messages after the newest one held,
 * or the messages before the oldest one held.
 */
enum class LoadType {
    Initial,
    Latest,
    Earlier
}
