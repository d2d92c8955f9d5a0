package com.torbenix.module_home.bean

/**
 * A province of the "pca.json" address file, with its cities and each city's area names.
 */
data class JsonBean2(
    val name: String = "",
    val cityList: List<CityBean> = emptyList()
) {
    /**
     * area holds plain names, one string per area of the city.
     */
    data class CityBean(
        val name: String = "",
        val area: List<String> = emptyList()
    )
}
