/*
 * Plain mutable holders for series details, with no behaviour of their own. Every field starts as
 * null, meaning the panel did not supply it. TmdbInfoModel links to a CreditsModel holding a list
 * of CastModel, and to a list of GenreModel.
 */
package com.velbevel.devplayer.models

/** Extra series details (from the panel's series info) that fill empty fields on the detail screen. */
class TmdbInfoModel {
    var credits: CreditsModel? = null
    var releaseDate: String? = null
    var genres: List<GenreModel>? = null
    var director: String? = null
    var backdrop_path: String? = null
    var overview: String? = null
    var runtime: Int? = null
    var duration: String? = null
    var voteAverage: Double? = null
}

/** The credits of a series: its cast. */
class CreditsModel {
    var castList: List<CastModel>? = null
}

/** One cast member. */
class CastModel(var name: String? = null, var profilePath: String? = null)

/** One genre. */
class GenreModel(var name: String? = null)
