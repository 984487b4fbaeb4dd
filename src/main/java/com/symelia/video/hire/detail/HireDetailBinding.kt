/*
 * Declares an empty class that implements LocalDataSource and adds no members.
 */
package com.symelia.video.hire.detail

import app.repository.LocalDataSource

class HireDetailBinding : LocalDataSource {

}
