/*
 * Empty LocalDataSource implementation; every call uses the interface's own defaults.
 */
package com.symelia.video.collect.viewmodel

import app.repository.LocalDataSource

class NoopListener : LocalDataSource
