/*
 * Card kinds with integer codes that SkaCardsLiveData compares against each card's cardType.
 */
package ska.model

enum class SkaCardsType(val value:Int) {
    Text(10),
    Images(20),
    Pdfs(30),
    Curriculums(40),
    Tags(50),
    RelationOperationPlans(110),
    RelationProjectPlans(120),
    RelationReflections(130),
    RelationBlogDocs(140),
    AllRelationCard(170)
}
