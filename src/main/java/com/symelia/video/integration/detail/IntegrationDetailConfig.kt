package com.symelia.video.integration.detail

import app.repository.LocalDataSource

// 详情页本地数据源，无额外实现
class IntegrationDetailConfig : LocalDataSource {

}
