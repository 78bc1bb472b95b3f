// Stand-in for com.github.mikephil.charting (not served by any registry here): only what the app calls.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws a pie (or a ring when the hole is on) from a PieData, with an optional legend beside or
 * below it and a text in the centre. Slices start at the top and go clockwise.
 */
public class PieChart extends View {

    private PieData data;
    private final Legend legend = new Legend();
    /**
     * The description is stored but never drawn in this stub; the library's PieChart draws it by
     * default, with the text Description Label, in the bottom right corner.
     */
    private Description description = new Description();

    private String noDataText = "No chart data available.";
    private boolean drawHole = true;
    private float holeRadius = 50f;
    private int holeColor = Color.WHITE;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private float centerTextSize = 12f;
    private Typeface centerTextTypeface = Typeface.DEFAULT;
    private boolean usePercentValues = false;
    private boolean drawEntryLabels = true;
    /**
     * Markers are never drawn in this stub, so this flag has no effect; the library shows the set
     * marker view next to a highlighted slice when markers are on.
     */
    private boolean drawMarkers = true;
    private boolean drawRoundedSlices = false;
    /**
     * This flag and touchEnabled are stored, but this stub handles no touch at all; the library
     * lets the user turn the pie by dragging and highlight a slice by tapping it.
     */
    private boolean rotationEnabled = true;
    private boolean touchEnabled = true;
    private float extraLeft, extraTop, extraRight, extraBottom;

    /** Share of every slice that is drawn, 0..1, raised by animateY. */
    private float phaseY = 1f;
    private ValueAnimator animator;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF outerRect = new RectF();
    private final RectF innerRect = new RectF();
    private final DecimalFormat defaultValueFormat = new DecimalFormat("###,###,##0.0");

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PieData getData() {
        return data;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public boolean isDrawHoleEnabled() {
        return drawHole;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
    }

    /** Hole radius in percent of the pie radius. */
    public float getHoleRadius() {
        return holeRadius;
    }

    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
    }

    public void setHoleColor(int color) {
        this.holeColor = color;
    }

    public void setDrawCenterText(boolean enabled) {
        this.drawCenterText = enabled;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterText(CharSequence text) {
        this.centerText = text == null ? "" : text;
    }

    /** Centre text size in dp. */
    public void setCenterTextSize(float size) {
        this.centerTextSize = size;
    }

    public void setCenterTextTypeface(Typeface typeface) {
        this.centerTextTypeface = typeface;
    }

    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        this.drawEntryLabels = enabled;
    }

    public void setDrawMarkers(boolean enabled) {
        this.drawMarkers = enabled;
    }

    public void setDrawRoundedSlices(boolean enabled) {
        this.drawRoundedSlices = enabled;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    /** Extra space around the chart in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
    }

    /** Lets the slices grow from nothing to their full size over the given time. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        if (animator != null) {
            animator.cancel();
        }
        phaseY = 0f;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        if (easing != null) {
            animator.setInterpolator(easing);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            phaseY = 1f;
        }
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PieDataSet set = data == null ? null : data.getDataSet();
        if (set == null || set.getEntryCount() == 0) {
            if (noDataText != null && noDataText.length() > 0) {
                textPaint.setTextSize(dp(12f));
                // The no-data text is dark grey here, while the library draws it in its own info
                // colour, which setNoDataTextColor can change.
                textPaint.setColor(Color.DKGRAY);
                textPaint.setTypeface(Typeface.DEFAULT);
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
                textPaint.setTextAlign(Paint.Align.LEFT);
            }
            return;
        }

        RectF area = new RectF(getPaddingLeft() + dp(extraLeft), getPaddingTop() + dp(extraTop),
                getWidth() - getPaddingRight() - dp(extraRight), getHeight() - getPaddingBottom() - dp(extraBottom));
        if (area.width() <= 0 || area.height() <= 0) {
            return;
        }
        if (legend.isEnabled()) {
            drawLegend(canvas, set, area);
        }
        drawPie(canvas, set, area);
    }

    /** Draws the legend inside area and shrinks area to the space left for the pie. */
    private void drawLegend(Canvas canvas, PieDataSet set, RectF area) {
        float formSize = dp(legend.getFormSize());
        float formGap = dp(5f);
        float entryGap = dp(6f);
        textPaint.setTextSize(dp(legend.getTextSize()));
        textPaint.setColor(Color.BLACK);
        textPaint.setTypeface(Typeface.DEFAULT);

        List<Integer> colors = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        List<PieEntry> entries = set.getEntries();
        for (int i = 0; i < entries.size(); i++) {
            String label = entries.get(i).getLabel();
            if (label != null && label.length() > 0) {
                labels.add(label);
                colors.add(set.getColor(i));
            }
        }
        if (labels.isEmpty()) {
            return;
        }

        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL
                && legend.getHorizontalAlignment() != Legend.LegendHorizontalAlignment.CENTER;
        float maxTextWidth = (vertical ? area.width() / 2f : area.width()) - formSize - formGap;
        if (maxTextWidth <= 0) {
            return;
        }
        List<StaticLayout> layouts = new ArrayList<>();
        float widest = 0f;
        for (String label : labels) {
            int width = (int) Math.ceil(textPaint.measureText(label));
            if (width > maxTextWidth) {
                width = (int) maxTextWidth;
            }
            StaticLayout layout = makeLayout(label, Math.max(width, 1), legend.isWordWrapEnabled(), Layout.Alignment.ALIGN_NORMAL);
            layouts.add(layout);
            widest = Math.max(widest, layout.getWidth());
        }

        if (vertical) {
            float total = 0f;
            for (StaticLayout layout : layouts) {
                total += Math.max(layout.getHeight(), formSize);
            }
            total += entryGap * (layouts.size() - 1);
            float legendWidth = formSize + formGap + widest;
            float left = legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT
                    ? area.left : area.right - legendWidth;
            float top;
            switch (legend.getVerticalAlignment()) {
                case TOP:
                    top = area.top;
                    break;
                case BOTTOM:
                    top = area.bottom - total;
                    break;
                default:
                    top = area.centerY() - total / 2f;
                    break;
            }
            for (int i = 0; i < layouts.size(); i++) {
                StaticLayout layout = layouts.get(i);
                float rowHeight = Math.max(layout.getHeight(), formSize);
                float firstLine = Math.min(layout.getHeight(), layout.getLineBottom(0));
                drawForm(canvas, colors.get(i), left, top + firstLine / 2f, formSize);
                canvas.save();
                canvas.translate(left + formSize + formGap, top);
                layout.draw(canvas);
                canvas.restore();
                top += rowHeight + entryGap;
            }
            if (legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT) {
                area.left += legendWidth + entryGap;
            } else {
                area.right -= legendWidth + entryGap;
            }
        } else {
            // Rows that flow across the width, each entry as wide as its form and text.
            List<List<Integer>> rows = new ArrayList<>();
            List<Float> rowWidths = new ArrayList<>();
            List<Float> rowHeights = new ArrayList<>();
            List<Integer> row = new ArrayList<>();
            float rowWidth = 0f;
            float rowHeight = 0f;
            for (int i = 0; i < layouts.size(); i++) {
                float w = formSize + formGap + layouts.get(i).getWidth();
                float h = Math.max(layouts.get(i).getHeight(), formSize);
                float needed = row.isEmpty() ? w : rowWidth + entryGap + w;
                if (!row.isEmpty() && needed > area.width()) {
                    rows.add(row);
                    rowWidths.add(rowWidth);
                    rowHeights.add(rowHeight);
                    row = new ArrayList<>();
                    needed = w;
                    rowHeight = 0f;
                }
                row.add(i);
                rowWidth = needed;
                rowHeight = Math.max(rowHeight, h);
            }
            rows.add(row);
            rowWidths.add(rowWidth);
            rowHeights.add(rowHeight);

            float total = 0f;
            for (Float h : rowHeights) {
                total += h;
            }
            total += entryGap * (rows.size() - 1);
            boolean atTop = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
            float top = atTop ? area.top : area.bottom - total;
            for (int r = 0; r < rows.size(); r++) {
                float x;
                switch (legend.getHorizontalAlignment()) {
                    case CENTER:
                        x = area.centerX() - rowWidths.get(r) / 2f;
                        break;
                    case RIGHT:
                        x = area.right - rowWidths.get(r);
                        break;
                    default:
                        x = area.left;
                        break;
                }
                for (Integer index : rows.get(r)) {
                    StaticLayout layout = layouts.get(index);
                    float firstLine = Math.min(layout.getHeight(), layout.getLineBottom(0));
                    drawForm(canvas, colors.get(index), x, top + firstLine / 2f, formSize);
                    canvas.save();
                    canvas.translate(x + formSize + formGap, top);
                    layout.draw(canvas);
                    canvas.restore();
                    x += formSize + formGap + layout.getWidth() + entryGap;
                }
                top += rowHeights.get(r) + entryGap;
            }
            if (atTop) {
                area.top += total + entryGap;
            } else {
                area.bottom -= total + entryGap;
            }
        }
    }

    private void drawForm(Canvas canvas, int color, float left, float centerY, float size) {
        slicePaint.setStyle(Paint.Style.FILL);
        slicePaint.setColor(color);
        if (legend.getForm() == Legend.LegendForm.CIRCLE) {
            canvas.drawCircle(left + size / 2f, centerY, size / 2f, slicePaint);
        } else {
            canvas.drawRect(left, centerY - size / 2f, left + size, centerY + size / 2f, slicePaint);
        }
    }

    @SuppressWarnings("deprecation")
    private StaticLayout makeLayout(CharSequence text, int width, boolean wrap, Layout.Alignment alignment) {
        if (!wrap) {
            width = Math.max(width, (int) Math.ceil(textPaint.measureText(text, 0, text.length())));
        }
        return new StaticLayout(text, textPaint, width, alignment, 1f, 0f, false);
    }

    private void drawPie(Canvas canvas, PieDataSet set, RectF area) {
        float radius = Math.min(area.width(), area.height()) / 2f;
        if (radius <= 0) {
            return;
        }
        float cx = area.centerX();
        float cy = area.centerY();
        float innerRadius = drawHole ? radius * holeRadius / 100f : 0f;
        outerRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        innerRect.set(cx - innerRadius, cy - innerRadius, cx + innerRadius, cy + innerRadius);

        List<PieEntry> entries = set.getEntries();
        float sum = set.getValueSum();
        int visible = 0;
        for (PieEntry entry : entries) {
            if (entry.getValue() != 0f) {
                visible++;
            }
        }
        float gapDegrees = visible > 1 ? (float) Math.toDegrees(dp(set.getSliceSpace()) / radius) : 0f;

        if (sum > 0f) {
            float angle = 270f;
            for (int i = 0; i < entries.size(); i++) {
                float sweep = Math.abs(entries.get(i).getValue()) / sum * 360f * phaseY;
                if (sweep > 0f) {
                    drawSlice(canvas, set.getColor(i), cx, cy, radius, innerRadius, angle, sweep, gapDegrees);
                }
                angle += sweep;
            }
        }

        // Only the hole is drawn here; by default the library also draws a half-transparent circle
        // just outside the hole, at 55 percent of the radius, which setTransparentCircleRadius can
        // change.
        if (drawHole && innerRadius > 0f && Color.alpha(holeColor) > 0) {
            holePaint.setStyle(Paint.Style.FILL);
            holePaint.setColor(holeColor);
            canvas.drawCircle(cx, cy, innerRadius, holePaint);
        }

        if (sum > 0f) {
            drawSliceTexts(canvas, set, sum, cx, cy, radius, innerRadius);
        }

        if (drawCenterText && centerText.length() > 0) {
            textPaint.setTextSize(dp(centerTextSize));
            textPaint.setColor(Color.BLACK);
            textPaint.setTypeface(centerTextTypeface);
            float boxWidth = innerRadius > 0f ? innerRadius * 2f * 0.9f : radius;
            StaticLayout layout = makeLayout(centerText, Math.max((int) boxWidth, 1), true, Layout.Alignment.ALIGN_CENTER);
            canvas.save();
            canvas.translate(cx - layout.getWidth() / 2f, cy - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    private void drawSlice(Canvas canvas, int color, float cx, float cy, float radius, float innerRadius,
                           float start, float sweep, float gapDegrees) {
        slicePaint.setColor(color);
        if (sweep >= 360f - 0.001f) {
            slicePaint.setStyle(Paint.Style.FILL);
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addCircle(cx, cy, radius, Path.Direction.CW);
            if (innerRadius > 0f) {
                path.addCircle(cx, cy, innerRadius, Path.Direction.CW);
            }
            canvas.drawPath(path, slicePaint);
            return;
        }
        float drawStart = start + gapDegrees / 2f;
        float drawSweep = sweep - gapDegrees;
        if (drawSweep <= 0f) {
            return;
        }
        if (drawRoundedSlices && innerRadius > 0f) {
            // A thick arc along the middle of the ring with round ends that stay inside the slice.
            float thickness = radius - innerRadius;
            float middle = (radius + innerRadius) / 2f;
            float capDegrees = (float) Math.toDegrees((thickness / 2f) / middle);
            RectF middleRect = new RectF(cx - middle, cy - middle, cx + middle, cy + middle);
            slicePaint.setStyle(Paint.Style.STROKE);
            slicePaint.setStrokeWidth(thickness);
            if (drawSweep > 2f * capDegrees) {
                slicePaint.setStrokeCap(Paint.Cap.ROUND);
                canvas.drawArc(middleRect, drawStart + capDegrees, drawSweep - 2f * capDegrees, false, slicePaint);
            } else {
                slicePaint.setStrokeCap(Paint.Cap.BUTT);
                canvas.drawArc(middleRect, drawStart, drawSweep, false, slicePaint);
            }
            slicePaint.setStrokeCap(Paint.Cap.BUTT);
            return;
        }
        slicePaint.setStyle(Paint.Style.FILL);
        path.reset();
        path.setFillType(Path.FillType.WINDING);
        if (innerRadius > 0f) {
            path.arcTo(outerRect, drawStart, drawSweep, true);
            path.arcTo(innerRect, drawStart + drawSweep, -drawSweep, false);
        } else {
            path.moveTo(cx, cy);
            path.arcTo(outerRect, drawStart, drawSweep, false);
        }
        path.close();
        canvas.drawPath(path, slicePaint);
    }

    private void drawSliceTexts(Canvas canvas, PieDataSet set, float sum, float cx, float cy,
                                float radius, float innerRadius) {
        boolean drawValues = data.isDrawValuesEnabled();
        if (!drawValues && !drawEntryLabels) {
            return;
        }
        ValueFormatter formatter = data.getValueFormatter();
        textPaint.setTextSize(dp(data.getValueTextSize()));
        // Values and entry labels are always white in this stub; the library colours values with
        // the data's value text colour and entry labels with setEntryLabelColor.
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextAlign(Paint.Align.CENTER);
        float textRadius = innerRadius > 0f ? (radius + innerRadius) / 2f : radius * 0.65f;
        float lineHeight = textPaint.getFontSpacing();
        float angle = 270f;
        List<PieEntry> entries = set.getEntries();
        for (PieEntry entry : entries) {
            float sweep = Math.abs(entry.getValue()) / sum * 360f * phaseY;
            if (sweep > 0f) {
                double middle = Math.toRadians(angle + sweep / 2f);
                float x = cx + (float) Math.cos(middle) * textRadius;
                float y = cy + (float) Math.sin(middle) * textRadius;
                String valueText = null;
                if (drawValues) {
                    float value = usePercentValues ? Math.abs(entry.getValue()) / sum * 100f : entry.getValue();
                    valueText = formatter != null ? formatter.getFormattedValue(value) : defaultValueFormat.format(value);
                }
                String label = drawEntryLabels ? entry.getLabel() : null;
                boolean hasLabel = label != null && label.length() > 0;
                if (valueText != null && hasLabel) {
                    canvas.drawText(valueText, x, y, textPaint);
                    canvas.drawText(label, x, y + lineHeight, textPaint);
                } else if (valueText != null) {
                    canvas.drawText(valueText, x, y + lineHeight / 3f, textPaint);
                } else if (hasLabel) {
                    canvas.drawText(label, x, y + lineHeight / 3f, textPaint);
                }
            }
            angle += sweep;
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
    }
}
