/*
 * Builds a one-page PDF of goal statistics for a whole school, one department or one kid by
 * inflating a layout, filling it with text and pie charts, and drawing it onto a PdfDocument page.
 * generate loads blog items and the catalog list on the IO dispatcher, then starts three
 * calculations on Default that all await the same deferred items, while all view work stays on
 * Main. The page and binding are held in fields that generate sets. saveTo writes the finished
 * document and then closes it, so an instance should call generate once and then saveTo once.
 */
package statistics.export.pdf

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.parse.GetDataCallback
import com.parse.ParseFile

import custom.filehandler.interfaces.ExportGenerator

import java.io.OutputStream
import java.util.Locale

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

import model.Curriculum

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.PdfStatBinding

import statistics.ShowStatisticsFor
import statistics.StatCurriculum
import statistics.StatisticsGoalCacheHandler
import statistics.export.ExportStatData
import statistics.getCheckAreasAlphaColor
import statistics.getCheckAreasColor
import statistics.getCheckDepartmentColor
import statistics.models.BlogItem

/**
 * Holds a single PdfDocument for its whole lifetime, so each instance produces exactly one
 * exported file.
 */
class StatPDFGenerator(val context: Context) : ExportGenerator<ExportStatData> {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Shared between generate, which adds the page, and saveTo, which writes and closes it.
     */
    private val document = PdfDocument()

    /**
     * Set in generate before any helper reads it; touching it earlier throws an
     * uninitialized-property error.
     */
    private lateinit var pageView: PdfStatBinding

    /**
     * Started in generate, then used by measureView calls and finished once drawing is done.
     */
    private lateinit var page: PdfDocument.Page
    /**
     * These dimensions feed generatePageInfo, and measureView sizes the layout to the resulting
     * page canvas.
     */
    private val height = 2526
    private val width = 1785

    /**
     * Runs on Main because the binding is inflated, measured and drawn here. The async children
     * below belong to this withContext scope, so a failure in one cancels the export.
     */
    override suspend fun generate(from: ExportStatData) = withContext(Dispatchers.Main) {
        val statHandler = StatisticsGoalCacheHandler.getSchoolGoalHandler(context, from.school)
        val isDistinctGoals = from.distinctGoals
        val isForSpain = from.isForSpain
        val showStatisticsFor = from.showStatisticsFor

        // Curriculum entries are matched against this subCategory text case-insensitively in
        // getBlogItems. Spain or any non-Swedish default locale gives "Goals"; only a Swedish
        // locale without Spain gives "Mål".
        val languageSpecificGoalString =
            if (isForSpain || Locale.getDefault().language != "sv") {
                "Goals"
            } else {
                "Mål"
            }

        // Load items asynchronously
        val deferredItems = async(Dispatchers.IO) { getBlogItems(from, statHandler, languageSpecificGoalString, isForSpain) }
        // Fetched in parallel with the blog items; only the goal-area map and area counts consume
        // it.
        val deferredCatalogList = async(Dispatchers.IO) { statHandler.getCatalogList() }
        // The three derived deferreds start right away, and each one suspends on deferredItems
        // internally. Department counts are computed even when the area list is the one shown.
        val blogItems = getBlogItemsMapAsync(deferredItems, deferredCatalogList, isDistinctGoals, isForSpain)
        val areaCountList = getAreaCountsAsync(deferredItems, deferredCatalogList, isDistinctGoals, isForSpain)
        val departmentCountList = getDepartmentCountsAsync(deferredItems)
        // The page must exist before measureView, which reads its canvas size.
        page = document.startPage(generatePageInfo(1))
        // Measuring right after inflation gives the root the full canvas size before setHeaderData
        // changes visibilities.
        pageView = PdfStatBinding.inflate(inflater).also {
            it.root.measureView(page)
            setHeaderData(it,from, deferredItems,blogItems, isForSpain)
        }

        val mainChart: PieChart = pageView.mainChart
        // Department counts feed the main chart only when showStatisticsFor equals the DEPARTMENTS
        // string value; every other value uses area counts.
        val mainList = if (showStatisticsFor != ShowStatisticsFor.DEPARTMENTS.stringValue) {
            areaCountList.await()
        } else {
            departmentCountList.await()
        }
        setMainArea(from, mainChart, mainList, isForSpain)
        setGoalAreas(from, blogItems, pageView, isForSpain)


        // Measures again so that the labels and charts shown or hidden by the setters are laid out
        // before drawing.
        pageView.root.measureView(page)
        pageView.root.draw(page.canvas)
        // Only page 1 is ever added; nothing is serialized until saveTo runs.
        document.finishPage(page)
    }

    /**
     * Fills the header texts and two counters. The when checks department before kid, so the
     * department wording applies whenever both are set. It suspends until both deferreds finish.
     */
    private suspend fun setHeaderData(
        pageView: PdfStatBinding,
        from: ExportStatData,
        deferredItems: Deferred<List<BlogItem>>,
        blogItems: Deferred<Map<String, Pair<Int, Int>>>,
        isForSpain: Boolean
    ) {
        val hasKid = from.kid != null
        val hasDepartment = from.department != null

        pageView.differentGoalsLabel.text =
            if (isForSpain) {
                context.getString(R.string.statistics_number_of_different_goals_worked_with_es)
            } else {
                context.getString(R.string.statistics_number_of_different_goals_worked_with)
            }

        when {
            hasDepartment -> {
                // Falls back to the school name when no display name is set.
                pageView.headerTitle.text = from.school.displaySchoolName ?: from.school.name
                // The department name goes on its own line after " -", e.g. "…blogged\n -DepName".
                pageView.headerMain.text = (
                        if (isForSpain) {
                            context.getString(R.string.statistics_total_number_of_goals_blogged_es)
                        } else {
                            context.getString(
                            R.string.statistics_total_number_of_goals_blogged
                        ) } +
                        "\n -" + from.department?.depName
                        )
                pageView.headerAreas.text =
                    (
                            if (isForSpain) {
                                context.getString(R.string.statistics_number_of_goals_worked_with_es)
                            } else {
                                context.getString(
                                    R.string.statistics_number_of_goals_worked_with
                                )
                            }
                            )+ "\n -" + from.department?.depName


                pageView.bloggedGoalsThisIntervalLabel.text =
                    if (isForSpain) {
                        context.getString(R.string.statistics_blogged_goals_this_interval_es)
                    } else {
                        context.getString(
                            R.string.statistics_blogged_goals_this_interval
                        ) }
            }

            hasKid -> {
                // This branch is reached only when kid was non-null at the top of the method.
                pageView.headerTitle.text = from.kid!!.fullName

                pageView.bloggedGoalsThisIntervalLabel.text =
                    if (isForSpain) {
                        context.getString(R.string.statistics_portfolio_goals_this_interval_es)
                    } else {
                        context.getString(
                            R.string.statistics_portfolio_goals_this_interval
                        ) }


                // The image is only shown when the kid has an image file. The view is re-measured
                // after it becomes visible, before the bytes are loaded.
                from.kid!!.imageFile?.let { imageFile ->
                    pageView.image.visibility = View.VISIBLE
                    pageView.root.measureView(page)
                    setImageForKid(pageView.image, imageFile)
                }


                pageView.headerMain.text = if (isForSpain) {
                    context.getString(R.string.statistics_total_cumber_of_goals_port_es)
                } else {
                    context.getString(R.string.statistics_total_cumber_of_goals_port)
                }

                pageView.headerAreas.text =
                    if (isForSpain) {
                        context.getString(R.string.statistics_number_of_goals_worked_with_es)
                    } else {
                        context.getString(R.string.statistics_number_of_goals_worked_with)
                    }


            }

            else -> {
                pageView.headerTitle.text = from.school.displaySchoolName ?: from.school.name
                pageView.headerMain.text = if (isForSpain) {
                    context.getString(R.string.statistics_total_number_of_goals_blogged_es)
                } else {
                    context.getString(R.string.statistics_total_number_of_goals_blogged)
                }

                pageView.headerAreas.text =
                    if (isForSpain) {
                        context.getString(R.string.statistics_number_of_goals_worked_with_es)
                    } else {
                        context.getString(R.string.statistics_number_of_goals_worked_with)
                    }

                pageView.bloggedGoalsThisIntervalLabel.text =
                    if (isForSpain) {
                        context.getString(R.string.statistics_blogged_goals_this_interval_es)
                    } else {
                        context.getString(
                            R.string.statistics_blogged_goals_this_interval
                        ) }
            }
        }

        // Uses start and endInclusive, so the interval prints as a closed range, "start - end".
        pageView.interval.text =
            "${from.interval.start} - ${from.interval.endInclusive}"

        // Sums the first value of every map entry and appends a fixed "/33". For example, entries
        // (3, 10) and (5, 12) give "8/33".
        pageView.differentGoalsEdit.text =blogItems.await().values.sumOf { it.first }.toString() + "/33"
        // Counts BlogItems rather than documents, so one post can add several, once per matching
        // curriculum entry and, school-wide, once per department.
        pageView.bloggedGoalsThisIntervalEdit.text = deferredItems.await().size.toString()
    }

    /**
     * Suspends until Parse's background callback delivers the bytes. The error argument is
     * ignored, so any null data hides the image instead of failing the export.
     */
    private suspend fun setImageForKid(imageView: ImageView, imageFile: ParseFile) {
        val imageByteArray: ByteArray = suspendCoroutine<ByteArray?> { continuation ->
            imageFile.getDataInBackground(GetDataCallback { data, _ -> continuation.resume(data) })
        } ?: run {
            imageView.visibility = View.GONE
            return
        }

        // Crops to a circle. The shader paints the bitmap only inside a circle centred on the
        // image with radius width/2, and pixels outside stay transparent in the new ARGB_8888
        // bitmap. For example, a 200x300 image gives a circle at (100,150) with radius 100,
        // leaving 50px bands at top and bottom empty.
        val bitmap = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.size)
        val roundedBitmap =
            Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val paint = Paint().apply {
            shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            isAntiAlias = true
        }
        val canvas = Canvas(roundedBitmap)
        canvas.drawCircle(
            bitmap.width / 2f,
            bitmap.height / 2f,
            bitmap.width / 2f,
            paint
        )

        imageView.setImageBitmap(roundedBitmap)
    }

    /**
     * Turns blog or portfolio documents into one BlogItem per matching curriculum entry. An entry
     * matches when its catalog is LPFO_18, or any catalog for Spain, and its subCategory equals
     * the goal string ignoring case.
     */
    internal suspend fun getBlogItems(
        from: ExportStatData,
        statHandler: StatisticsGoalCacheHandler,
        languageSpecificGoalString: String,
        isForSpain: Boolean,
    ): List<BlogItem> {
        val hasKid = from.kid != null
        val hasDepartment = from.department != null
        // first() takes only the first emission of each flow, so the result is a snapshot rather
        // than live updates.
        var blogDocs =
            if (hasKid) {
                statHandler.getPortForKidInInterval(from.kid!!, from.interval).first()
            } else {
                statHandler.getBlogsInInterval(from.interval).first()
            }
        // Portfolio docs are not filtered by department
        if (!hasKid) {
            // A blog is kept only if its blogDepartments list contains the selected department. A
            // null list counts as empty, so such blogs are dropped.
            from.department?.let { department ->
                blogDocs = blogDocs.filter { (it.blogDepartments ?: listOf()).contains(department) }
            }
        }
        val blogItems = ArrayList<BlogItem>()
        blogDocs.forEach { blogDoc ->
            when {
                // Kid items carry no department name; department items carry the selected one.
                hasKid -> {
                    blogItems.addAll(
                        (blogDoc.curriculums ?: listOf())
                            .filter {
                                (it?.catalog == StatCurriculum.LPFO_18.stringValue || isForSpain) &&
                                        (it?.subCategory?.equals(
                                            languageSpecificGoalString,
                                            ignoreCase = true
                                        ) == true)
                            }
                            .map {
                                BlogItem(
                                    it?.catalog,
                                    it?.category,
                                    it?.categoryColor,
                                    it?.subCategory,
                                    it?.tags?.first(),
                                    it?.tagsColor?.first(),
                                    it?.content,
                                    blogDoc.school,
                                    null,
                                    blogDoc.publishDate
                                )
                            }
                    )
                }

                // The department branch is reached only without a kid, after the department filter
                // above.
                hasDepartment -> {
                    blogItems.addAll(
                        (blogDoc.curriculums ?: listOf())
                            .filter {
                                (it?.catalog == StatCurriculum.LPFO_18.stringValue || isForSpain) &&
                                        (it?.subCategory?.equals(
                                            languageSpecificGoalString,
                                            ignoreCase = true
                                        ) == true)
                            }
                            .map {
                                BlogItem(
                                    it?.catalog,
                                    it?.category,
                                    it?.categoryColor,
                                    it?.subCategory,
                                    it?.tags?.first(),
                                    it?.tagsColor?.first(),
                                    it?.content,
                                    blogDoc.school,
                                    from.department?.depName,
                                    blogDoc.publishDate
                                )
                            }
                    )
                }

                else -> {
                    (blogDoc.blogDepartments ?: listOf()).forEach { department ->
                        blogItems.addAll(
                            (blogDoc.curriculums ?: listOf())
                                .filter {
                                    (it?.catalog == StatCurriculum.LPFO_18.stringValue || isForSpain) &&
                                            (it?.subCategory?.equals(
                                                languageSpecificGoalString,
                                                ignoreCase = true
                                            ) == true)
                                }
                                .map {
                                    BlogItem(
                                        it?.catalog,
                                        it?.category,
                                        it?.categoryColor,
                                        it?.subCategory,
                                        it?.tags?.first(),
                                        it?.tagsColor?.first(),
                                        it?.content,
                                        blogDoc.school,
                                        null,
                                        blogDoc.publishDate
                                    )
                                }
                        )
                    }
                }
            }
        }
        return blogItems
    }

    /**
     * These three helpers are CoroutineScope extensions so their async jobs become children of
     * generate's scope, running on Default.
     */
    private fun CoroutineScope.getBlogItemsMapAsync(
        deferredItems: Deferred<List<BlogItem>>,
        deferredCatalogList: Deferred<List<Curriculum>>,
        isDistinctGoals: Boolean,
        isForSpain: Boolean
    ): Deferred<Map<String, Pair<Int, Int>>> = async(Dispatchers.Default) {
        blogItemsMap(
            deferredCatalogList,
            deferredItems,
            isDistinctGoals,
            isForSpain
        )
    }

    private fun CoroutineScope.getAreaCountsAsync(
        deferredItems: Deferred<List<BlogItem>>,
        deferredCatalogList: Deferred<List<Curriculum>>,
        isDistinctGoals: Boolean,
        isForSpain: Boolean
    ): Deferred<List<PieEntry>> = async(Dispatchers.Default) {
        areaCounts(
            deferredCatalogList,
            deferredItems,
            isDistinctGoals,
            isForSpain
        )
    }

    private fun CoroutineScope.getDepartmentCountsAsync(
        deferredItems: Deferred<List<BlogItem>>
    ): Deferred<List<PieEntry>> = async(Dispatchers.Default) {
        departmentCounts(deferredItems)
    }

    /**
     * Slot order matters because setGoalAreas assigns the n-th sorted entry to the n-th pair.
     */
    private fun getAreaGoalList(binding: PdfStatBinding): List<Pair<TextView, PieChart>> {
        return listOf(
            (binding.label1 to binding.chart1),
            (binding.label2 to binding.chart2),
            (binding.label3 to binding.chart3),
            (binding.label4 to binding.chart4),
            (binding.label5 to binding.chart5),
            (binding.label6 to binding.chart6),
            (binding.label7 to binding.chart7),
            (binding.label8 to binding.chart8),
            (binding.label9 to binding.chart9),
        )
    }

    /**
     * For exactly three areas, slots 1, 3 and 5 spread the charts across the grid instead of
     * filling the first three.
     */
    private fun getSmallAreaGoalList(binding: PdfStatBinding): List<Pair<TextView, PieChart>> {
        return listOf(
            binding.label1 to binding.chart1,
            binding.label3 to binding.chart3,
            binding.label5 to binding.chart5
        )
    }

    /**
     * In department mode it only hides headerAreas and draws no per-area charts. Otherwise each
     * map entry becomes a label and donut chart. Slots without an entry keep their layout
     * visibility, except that the three-entry case hides all nine first.
     */
    private suspend fun setGoalAreas(
        from: ExportStatData,
        blogItems: Deferred<Map<String, Pair<Int, Int>>>,
        pageView: PdfStatBinding,
        isForSpain: Boolean
    ) {
        val blogItemMap = blogItems.await()
        if (from.showStatisticsFor == ShowStatisticsFor.DEPARTMENTS.stringValue) {
            pageView.headerAreas.visibility = View.GONE
        } else {
            val areaGoalList = when (blogItemMap.size) {
                3 -> {
                    getAreaGoalList(pageView).forEach { pair ->
                        pair.first.visibility = View.GONE
                        pair.second.visibility = View.GONE
                    }
                    getSmallAreaGoalList(pageView)
                }

                else -> {
                    getAreaGoalList(pageView)
                }
            }

            // For Spain the map's own iteration order is used; everyone else gets
            // GoalAreaComparator ordering.
            val entrySet = if (isForSpain) {
                blogItemMap.entries.toList()
            } else {
                blogItemMap.entries.sortedWith(GoalAreaComparator<Any>())
            }
            entrySet.forEachIndexed { index, entry ->
                setArea(
                    areaGoalList[index].first, areaGoalList[index].second,
                    entry.key,
                    entry.value.first, entry.value.second
                )
            }
        }

    }

    /**
     * Draws a two-slice donut of done versus remaining. For example, count 4 and max 10 give
     * slices 4 and 6 and the centre text "4/ 10". Both colours are looked up from the title.
     */
    private fun setArea(
        label: TextView,
        area: PieChart,
        title: String,
        count: Int,
        max: Int
    ) {
        label.text = title
        label.visibility = View.VISIBLE
        area.visibility = View.VISIBLE

        area.description.isEnabled = false
        area.isDrawHoleEnabled = true
        area.holeRadius = 75f
        area.setHoleColor(ContextCompat.getColor(area.context, R.color.white))

        area.setDrawCenterText(true)
        area.setCenterTextSize(16f)
        area.setCenterTextTypeface(Typeface.DEFAULT_BOLD)
        area.centerText = "$count/ $max"
        area.setUsePercentValues(false)
        area.setDrawEntryLabels(false)
        area.setDrawMarkers(false)
        area.setDrawRoundedSlices(true)
        area.legend.isEnabled = false

        val chartEntries = listOf(
            PieEntry(count.toFloat(), ""),
            PieEntry((max - count).toFloat(), ""),
        )
        val dataSet = PieDataSet(chartEntries, "")
        dataSet.colors = listOf(
            ContextCompat.getColor(context, getCheckAreasColor(title)),
            ContextCompat.getColor(context, getCheckAreasAlphaColor(title))
        )
        val data = PieData(dataSet)
        data.setDrawValues(false)

        area.data = data
        area.invalidate()
    }

    /**
     * Fills the large pie. In department mode colours come from the slice position (0, 1, 2…);
     * otherwise they come from each entry's label. The colours list is built in the same loop as
     * the entries, so they stay parallel.
     */
    private fun setMainArea(
        from: ExportStatData,
        pieChart: PieChart,
        goalList: List<PieEntry>,
        isForSpain: Boolean
    ) {
        val hasDepartment = from.department != null
        val showStatisticsFor = from.showStatisticsFor

        pieChart.setNoDataText("")
        pieChart.setDrawEntryLabels(false)
        pieChart.isDrawHoleEnabled = false
        pieChart.description.isEnabled = false
        pieChart.setExtraOffsets(0f, 0f, 0f, 0f)
        pieChart.setPadding(0, 0, 0, 0)
        pieChart.isRotationEnabled = false


        pieChart.legend.isEnabled = true
        pieChart.legend.isWordWrapEnabled = true
        pieChart.legend.textSize = 11f
        pieChart.legend.formSize = 8f
        pieChart.legend.form = Legend.LegendForm.CIRCLE
        pieChart.legend.orientation = Legend.LegendOrientation.VERTICAL
        pieChart.legend.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        pieChart.legend.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT

        var index = 0
        val colors = java.util.ArrayList<Int>()

        // For Spain the incoming order is kept; otherwise entries are sorted with
        // PieEntryLabelComparator before colours are assigned.
        val pieChartData = if (isForSpain) {
            goalList
        } else {
            goalList.sortedWith(PieEntryLabelComparator<Any>())
        }

        val pieEntries: ArrayList<PieEntry> = ArrayList()

        for (data in pieChartData) {
            if (showStatisticsFor == ShowStatisticsFor.DEPARTMENTS.stringValue) {
                colors.add(
                    ContextCompat.getColor(
                        pieChart.context,
                        getCheckDepartmentColor(index)
                    )
                )
                index++
            } else {
                colors.add(
                    ContextCompat.getColor(
                        pieChart.context,
                        getCheckAreasColor(data.label)
                    )
                )
            }
            // The legend text carries the count, truncated to an int. For example, label "X" with
            // value 7.0 becomes "X - 7".
            pieEntries.add(PieEntry(data.value, "${data.label} - ${data.value.toInt()}"))
        }
        val dataSet = PieDataSet(pieEntries, "")
        val pieData = PieData(dataSet)
        pieData.setDrawValues(false)
        // The slice spacing and colours are set on dataSet after it is wrapped, and PieData keeps
        // that same object, so they still apply.
        dataSet.sliceSpace = 1f
        dataSet.colors = colors

        pieChart.data = pieData
        pieChart.invalidate()
    }

    /**
     * Every page gets the fixed width and height fields; only the page number varies.
     */
    private fun generatePageInfo(pageNumber: Int) =
        PdfDocument.PageInfo.Builder(width, height, pageNumber).create()


    /**
     * Writes on IO inside runInterruptible, so cancelling the caller interrupts the blocking
     * write. The finally block closes the document even if writing fails, so saveTo cannot be
     * repeated and must come after generate.
     */
    override suspend fun saveTo(output: OutputStream) {
        try {
            runInterruptible(Dispatchers.IO) {
                document.writeTo(output)
            }
        } finally {
            document.close()
        }
    }

    override val mimeType = "application/pdf"
    override val name = "stat" to "pdf"


    // Lays the view out to exactly fill the page canvas
    private fun View.measureView(page: PdfDocument.Page) {
        measure(
            View.MeasureSpec.makeMeasureSpec(page.canvas.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(page.canvas.height, View.MeasureSpec.EXACTLY)
        )
        // Lays the view out at the origin so drawing it onto the page canvas starts at its
        // top-left corner.
        layout(0, 0, page.canvas.width, page.canvas.height)
    }
}
