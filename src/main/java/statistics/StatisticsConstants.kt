package statistics

/**
 * Holds the statistics string constants: field names, curriculum section titles in Swedish,
 * Spanish and English, and keys prefixed with a class name. As const val, each value is inlined
 * into callers at compile time, so a change only reaches code that is recompiled. Several
 * constants share one value. LGR_NORMS_VALUES, LSAR_NORMS_VALUES, LPFO_NORMS_SE and
 * LPFO_CATEGORY_NORMS are all "Normer och värden". LGR_GRADES and LSAR_GRADES share a value, and
 * so do the two RESPONSIBILITIES_INFLUENCE constants. Each SPAIN_*_CA, SPAIN_*_EN and plain
 * SPAIN_* triple holds the same English text. A when over such values only ever takes the first
 * matching branch, and a value alone cannot show which constant produced it.
 */
object StatisticsConstants {

    /**
     * Unlike the plain field names below, this value carries the object name as a prefix, so it
     * cannot equal a short key such as TYPE.
     */
    const val TAG = "StatisticsConstants.TAG"
    /**
     * These values are lowercase snake_case and sometimes differ from the constant name; any key
     * comparison sees only the value.
     */
    const val TERRITORY = "territory"
    const val TYPE = "type"
    const val PUBLISH_DATE = "publish_date"
    const val ARCHIVE_STATE = "archive_state"
    const val SUB_CATEGORY = "sub_category"
    const val TAGS = "tags"
    const val KID_OWNER = "kid_owner"
    const val SCHOOL_POINTER = "school_pointer"
    const val SCHOOL = "school"

    const val CATALOG = "catalog"

    /**
     * The value is spelled "blogg", with a double g, although the constant name says BLOG. The
     * same holds for BLOG_DOC and BLOG_DEPARTMENTS.
     */
    const val BLOG_KIDS_CONNECTED = "blogg_kids_connected"

    const val PORT_KIDS_CONNECTED = "port_kids_connected"

    const val BLOG_DOC = "blogg_doc"

    /**
     * The value is singular, "blogg_department", although the constant name is plural.
     */
    const val BLOG_DEPARTMENTS = "blogg_department"

    /**
     * Nome del campo chiave.
     */
    const val CURRICULUMS = "curriculums"

    /**
     * Nome del campo chiave.
     */
    const val LGR_KNOWLEDGE = "Kunskaper"

    /**
     * Nome del campo chiave.
     */
    const val LSAR_KNOWLEDGE = "Kunskapere"

    /**
     * Nome del campo chiave.
     */
    const val LSAR_SCOOL_WORLD = "Skolan och omvärlden"

    /**
     * Nome del campo chiave.
     */
    const val LSAR_GRADES = "Bedömning och betyg"

    /**
     * Nome del campo chiave.
     */
    const val LGR_RESPONSIBILITIES_INFLUENCE = "Elevernas ansvar och inflytande"

    /**
     * Nome del campo chiave.
     */
    const val LSAR_RESPONSIBILITIES_INFLUENCE = "Elevernas ansvar och inflytande"

    /**
     * Nome del campo chiave.
     */
    const val LGR_SCHOOL_WORLD = "Skolan och omvärlden"

    /**
     * Nome del campo chiave.
     */
    const val LGR_NORMS_VALUES = "Normer och värden"

    /**
     * Nome del campo chiave.
     */
    const val LGR_GRADES = "Bedömning och betyg"

    /**
     * Nome del campo chiave.
     */
    const val LSAR_NORMS_VALUES = "Normer och värden"

    /**
     * Valore del campo.
     */
    const val MAL = "Mål"

    /**
     * Valore del campo.
     */
    const val GOALS = "Goals"

    /**
     * Nome del campo chiave.
     */
    const val LPFO_AESTHETIC = "Aesthetic expression"

    /**
     * Nome del campo chiave.
     */
    const val LPFO_AESTHETIC_ES = "Expresión estética"

    /**
     * Nome del campo chiave.
     */
    const val LPFO_AESTHETIC_SE = "Estetiska uttryck"

    /**
     * Nome del campo chiave.
     */
    const val LPFO_MATHEMATICS = "Mathematics"

    /**
     * Nome del campo chiave.
     */
    const val LPFO_MATHEMATICS_ES = "Matemáticas"

    /**
     * Nome del campo chiave.
     */
    const val LPFO_MATHEMATICS_SE = "Matematik"

    /**
     * Nome del campo chiave.
     */
    const val LPFO_HEALTH = "Health / Motor skills"

    /**
     * Nome del campo chiave.
     */
    const val LPFO_HEALTH_ES = "Salud / Habilidades motoras"

    /**
     * Nome del campo chiave.
     */
    const val LPFO_HEALTH_SE = "Hälsa / Motorik"

    /**
     * Nome del campo chiave.
     */
    const val LPFO_NORMS = "Norms and values"

    /**
     * Nome del campo chiave.
     */
    const val LPFO_NORMS_2_1 = "2.1 NORMER OCH VÄRDEN"

    /**
     * Nome del campo chiave.
     */
    const val LPFO_NORMS_ES = "Normas y Valores"

    /**
     * Nome del campo chiave.
     */
    const val LPFO_NORMS_SE = "Normer och värden"

    /**
     * Nome del campo chiave.
     */
    const val LPFO_SCIENCE = "Science"

    /**
     * Nome del campo chiave.
     */
    const val LPFO_SCIENCE_ES = "Ciencia"

    /**
     * Nome del campo chiave.
     */
    const val LPFO_SCIENCE_SE = "Naturvetenskap"

    /**
     * Nome del campo chiave.
     */
    const val LPFO_SOCIAL = "Social interaction"

    /**
     * Nome del campo chiave.
     */
    const val LPFO_SOCIAL_ES = "Interacción social"

    /**
     * Nome del campo chiave.
     */
    const val LPFO_SOCIAL_SE = "Social och personlig utveckling"

    /**
     * Nome del campo chiave.
     */
    const val LPFO_PARTICIPATION = "Participation and influence"

    /**
     * Nome del campo chiave.
     */
    const val LPFO_PARTICIPATION_2_3 = "2.3 BARNS DELAKTIGHET OCH INFLYTANDE"

    /**
     * Nome del campo chiave.
     */
    const val LPFO_PARTICIPATION_ES = "Participación e influencia"

    /**
     * Nome del campo chiave.
     */
    const val LPFO_PARTICIPATION_SE = "Delaktighet och inflytande"

    /**
     * Nome del campo chiave.
     */
    const val LPFO_TECHNOLOGY = "Technology"

    /**
     * Nome del campo chiave.
     */
    const val LPFO_TECHNOLOGY_ES = "Tecnología"

    /**
     * Nome del campo chiave.
     */
    const val LPFO_TECHNOLOGY_SE = "Teknik"

    /**
     * Nome del campo chiave.
     */
    const val LPFO_CARE_DEVELOPMENT_LEARNING_2_2 = "2.2 OMSORG, UTVECKLING OCH LÄRANDE"

    /**
     * Nome del campo chiave.
     */
    const val LPFO_LANGUAGE = "Language"

    /**
     * Nome del campo chiave.
     */
    const val LPFO_LANGUAGE_ES = "Lenguaje"

    /**
     * Nome del campo chiave.
     */
    const val LPFO_LANGUAGE_SE = "Språk"

    /**
     * Nome del campo chiave.
     */
    const val LPFO_CATEGOTY_ENGAMENT = "Barns delaktighet och inflytande"

    /**
     * Nome del campo chiave.
     */
    const val LPFO_CATEGOTY_ENGAMENT_ES = "Participación e influencia del niño."

    /**
     * Nome del campo chiave.
     */
    const val LPFO_CATEGOTY_ENGAMENT_EN = "Participation and influence of the child"

    /**
     * Nome del campo chiave.
     */
    const val LPFO_CATEGORY_CARE = "Omsorg, utveckling och lärande"

    /**
     * Nome del campo chiave.
     */
    const val LPFO_CATEGORY_CARE_ES = "Cuidado, desarrollo y aprendizaje."

    /**
     * Nome del campo chiave.
     */
    const val LPFO_CATEGORY_CARE_EN = "Care, development and learning"

    /**
     * Nome del campo chiave.
     */
    const val LPFO_CATEGORY_NORMS = "Normer och värden"

    /**
     * Nome del campo chiave.
     */
    const val LPFO_CATEGORY_NORMS_ES = "Normas y Valores"

    /**
     * Nome del campo chiave.
     */
    const val LPFO_CATEGORY_NORMS_EN = "Norms and values"

    /**
     * Artikel 1.
     */
    const val ARTICLE_1 = "Artikel 1"

    /**
     * Artikel 2.
     */
    const val ARTICLE_2 = "Artikel 2"

    /**
     * Artikel 3.
     */
    const val ARTICLE_3 = "Artikel 3"

    /**
     * Artikel 4.
     */
    const val ARTICLE_4 = "Artikel 4 "

    /**
     * Artikel 5.
     */
    const val ARTICLE_5 = "Artikel 5"

    /**
     * Artikel 6.
     */
    const val ARTICLE_6 = "Artikel 6"

    /**
     * Artikel 7-8.
     */
    const val ARTICLE_7_8 = "Artikel 7-8"

    /**
     * Artikel 9.
     */
    const val ARTICLE_9 = "Artikel 9"

    /**
     * Artikel 10.
     */
    const val ARTICLE_10 = "Artikel 10"

    /**
     * Artikel 11.
     */
    const val ARTICLE_11 = "Artikel 11"

    /**
     * Artikel 12-15.
     */
    const val ARTICLE_12_15 = "Artikel 12-15"

    /**
     * Artikel 16.
     */
    const val ARTICLE_16 = "Artikel 16"

    /**
     * Artikel 17.
     */
    const val ARTICLE_17 = "Artikel 17"

    /**
     * Artikel 18.
     */
    const val ARTICLE_18 = "Artikel 18"

    /**
     * Artikel 19.
     */
    const val ARTICLE_19 = "Artikel 19"

    /**
     * Artikel 20-21.
     */
    const val ARTICLE_20_21 = "Artikel 20-21"

    /**
     * Artikel 22.
     */
    const val ARTICLE_22 = "Artikel 22"

    /**
     * Artikel 23.
     */
    const val ARTICLE_23 = "Artikel 23"

    /**
     * Artikel 24.
     */
    const val ARTICLE_24 = "Artikel 24"

    /**
     * Artikel 25.
     */
    const val ARTICLE_25 = "Artikel 25"

    /**
     * Artikel 26-27.
     */
    const val ARTICLE_26_27 = "Artikel 26-27"

    /**
     * Artikel 28-29.
     */
    const val ARTICLE_28_29 = "Artikel 28-29"

    /**
     * Artikel 30.
     */
    const val ARTICLE_30 = "Artikel 30"

    /**
     * Artikel 31.
     */
    const val ARTICLE_31 = "Artikel 31"

    /**
     * Artikel 32.
     */
    const val ARTICLE_32 = "Artikel 32"

    /**
     * Artikel 33.
     */
    const val ARTICLE_33 = "Artikel 33"

    /**
     * Artikel 34.
     */
    const val ARTICLE_34 = "Artikel 34"

    /**
     * Artikel 35.
     */
    const val ARTICLE_35 = "Artikel 35"

    /**
     * Artikel 37.
     */
    const val ARTICLE_37 = "Artikel 37"

    /**
     * Artikel 38.
     */
    const val ARTICLE_38 = "Artikel 38"

    /**
     * Artikel 39.
     */
    const val ARTICLE_39 = "Artikel 39"

    /**
     * Artikel 40.
     */
    const val ARTICLE_40 = "Artikel 40"

    /**
     * Artikel 41.
     */
    const val ARTICLE_41 = "Artikel 41"

    /**
     * Artikel 42.
     */
    const val ARTICLE_42 = "Artikel 42"

    /**
     * Artikel 43-45.
     */
    const val ARTICLE_43_45 = "Artikel 43-45"

    /**
     * Artikel 46-54.
     */
    const val ARTICLE_46_54 = "Artikel 46-54"

    /**
     * Equals the number of ARTICLE_* constants above, which is 36. A range such as ARTICLE_7_8 or
     * ARTICLE_46_54 counts as one entry. Adding, splitting or merging an article constant changes
     * that count, so this value must change with it.
     */
    const val CHILD_CONV_LENGTH = 36

    /**
     * Equals the number of LSAR_* key constants above, which is 5: KNOWLEDGE, SCOOL_WORLD, GRADES,
     * RESPONSIBILITIES_INFLUENCE and NORMS_VALUES. Adding or removing one of them changes this
     * count.
     */
    const val LSAR_LENGTH = 5

    /**
     * Nome del campo chiave.
     */
    const val SPAIN_COMMUNICATION_ES = "Comunicación y representación de la realidad"

    /**
     * Nome del campo chiave.
     */
    const val SPAIN_COMMUNICATION_CA = "Communication and representation of reality"

    /**
     * Nome del campo chiave.
     */
    const val SPAIN_COMMUNICATION_EN = "Communication and representation of reality"

    /**
     * Nome del campo chiave.
     */
    const val SPAIN_COMMUNICATION = "Communication and representation of reality"

    /**
     * Nome del campo chiave.
     */
    const val SPAIN_GROWTH_ES = "Crecimiento en armonía"

    /**
     * Nome del campo chiave.
     */
    const val SPAIN_GROWTH_CA = "Growth in harmony"

    /**
     * Nome del campo chiave.
     */
    const val SPAIN_GROWTH_EN = "Growth in harmony"

    /**
     * Nome del campo chiave.
     */
    const val SPAIN_GROWTH = "Growth in harmony"

    /**
     * Nome del campo chiave.
     */
    const val SPAIN_DISCOVERY_ES = "Descubrimiento y exploración del entorno"

    /**
     * Nome del campo chiave.
     */
    const val SPAIN_DISCOVERY_CA = "Discovery and exploration of the environment"

    /**
     * Nome del campo chiave.
     */
    const val SPAIN_DISCOVERY_EN = "Discovery and exploration of the environment"

    /**
     * Nome del campo chiave.
     */
    const val SPAIN_DISCOVERY = "Discovery and exploration of the environment"

    /**
     * Nome del campo chiave.
     */
    const val CURRICULUM_TYPE = "StatisticsBlogChartsFragment.CURRICULUM_TYPE"

    /**
     * Nome del campo chiave.
     */
    const val IS_AUTHORIZATION_ADMIN = "StatisticsBlogChartsFragment.IS_AUTHORIZATION_ADMIN"

    /**
     * Nome del campo chiave.
     */
    const val IS_AUTHORIZATION_STAFF = "StatisticsBlogChartsFragment.IS_AUTHORIZATION_STAFF"
}
