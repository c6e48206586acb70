package norravio.android.scanner.ui.capture

import androidx.annotation.StringRes
import io.gallero.sdk.process.ImageFilterType
import norravio.android.scanner.R
import norravio.android.scanner.data.UserInfoRepository

/**
 * Kind of thing being scanned. The order is kept in pages (scenarioOrdinal) and the first four follow
 * the capture screen's tabs; [limit] is the number of pages one document of this kind holds (0: any),
 * [sceneRes] its name, [filter] the filter its pages get (a document's pages get the user's own: [pageFilter]).
 */
enum class ScenarioType(val limit: Int, @StringRes val sceneRes: Int, val filter: ImageFilterType) {
    BLACK_BOARD(0, R.string.scenario_title_blackboard, ImageFilterType.COLOR_ENHANCED),
    DOCUMENT(0, R.string.scenario_title_document, ImageFilterType.GRAYSCALE),
    CREDENTIAL(2, R.string.scenario_title_credentials, ImageFilterType.COLOR_ENHANCED),
    BUSINESS_CARD(2, R.string.scenario_title_business_card, ImageFilterType.COLOR_ENHANCED),
    ID(2, R.string.capture_id_card, ImageFilterType.COLOR_ENHANCED),
    PASSPORT(1, R.string.capture_passport, ImageFilterType.COLOR_ENHANCED),
    DEGREE(1, R.string.capture_degree, ImageFilterType.COLOR_ENHANCED),
    HOUSEHOLD(0, R.string.capture_household, ImageFilterType.COLOR_ENHANCED),
    ENTERPRISE(1, R.string.capture_enterprise, ImageFilterType.COLOR_ENHANCED),
    DRAWING(1, R.string.scenario_title_drawing, ImageFilterType.BLACK_AND_WHITE),
    SUMMON(1, R.string.scenario_title_summon, ImageFilterType.GRAYSCALE);

    /** The filter a new page of this kind gets, camera shot or imported picture. */
    fun pageFilter(users: UserInfoRepository): ImageFilterType = if (this == DOCUMENT) users.getImageFilter() else filter
}
