package se.weltalor.android.tyra

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import login.screens.login.LoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import repositories.DepartmentRepository
import se.weltalor.android.tyra.TestApp.waitFor
import util.ParseResponse

/**
 * Starts the app the way Android does: the Application, then the launcher activity, which routes to
 * the login screen; then signs in there against the backend (stubs/backend; -Dapp.user and
 * -Dapp.password choose the user) and follows the app to its home page. Each step leaves a
 * screenshot in target/screens/.
 */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class AppStartTest {

    /** Needs the backend (stubs/backend) with its seeded school. */
    @Test
    fun startsAtTheLoginScreenThenSignsInAndReadsTheSchoolsDepartments() {
        val activity = TestApp.launch()
        assertTrue(waitFor { activity.supportFragmentManager.findFragmentById(R.id.container) is LoginFragment })
        val home = TestApp.signIn(activity, System.getProperty("app.user") ?: TestApp.STAFF,
            System.getProperty("app.password") ?: "staff-pass-1", shots = true)
        val loading = GlobalScope.async(Dispatchers.IO) { DepartmentRepository(home).loadDepartments() }
        assertTrue(waitFor { loading.isCompleted })
        val departments = loading.getCompleted()
        assertTrue(departments is ParseResponse.Success)
        assertEquals(listOf("Bumblebees", "Ladybirds"),
            (departments as ParseResponse.Success).result.mapNotNull { it.depName }.sorted())
    }
}
