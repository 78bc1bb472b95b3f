package documentation.blogportselection

import model.KidSubClassKotlin

// Check if there are any kids to display
fun hasAnyKids(kids: List<KidSubClassKotlin>) = kids.isNotEmpty()
