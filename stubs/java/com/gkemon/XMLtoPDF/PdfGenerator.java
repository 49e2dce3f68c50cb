// Stand-in for the XML-to-PDF library (com.gkemon.XMLtoPDF), written from the app's calls.
package com.gkemon.XMLtoPDF;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gkemon.XMLtoPDF.model.FailureResponse;
import com.gkemon.XMLtoPDF.model.SuccessResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Writes views to a PDF file with android.graphics.pdf.PdfDocument, one page a view, each view
 * scaled to fit its page. The file is &lt;app external files dir, or files dir&gt;/&lt;folder
 * name&gt;/&lt;file name&gt;.pdf.
 */
public class PdfGenerator {

    public enum PageSize {
        /** A4 in PDF points (1/72 inch). */
        A4(595, 842);

        final int width;
        final int height;

        PageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static Builder getBuilder() {
        return new Builder();
    }

    public static class Builder {
        private Context context;
        private final List<View> views = new ArrayList<>();
        private Activity idActivity;
        private int[] viewIds = new int[0];
        private int pageWidth = PageSize.A4.width;
        private int pageHeight = PageSize.A4.height;
        private String fileName = "document";
        private String folderName = "";
        private boolean openAfter = false;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder fromViewSource() {
            return this;
        }

        public Builder fromView(View... views) {
            for (View view : views) {
                this.views.add(view);
            }
            return this;
        }

        public Builder fromViewIDSource() {
            return this;
        }

        public Builder fromViewID(Activity activity, int... viewIds) {
            this.idActivity = activity;
            this.viewIds = viewIds;
            return this;
        }

        public Builder setCustomPageSize(int width, int height) {
            this.pageWidth = width;
            this.pageHeight = height;
            return this;
        }

        public Builder setDefaultPageSize(PageSize pageSize) {
            this.pageWidth = pageSize.width;
            this.pageHeight = pageSize.height;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setFolderName(String folderName) {
            this.folderName = folderName;
            return this;
        }

        public Builder openPDFafterGeneration(boolean open) {
            this.openAfter = open;
            return this;
        }

        public void build(PdfGeneratorListener listener) {
            if (context == null) {
                listener.onFailure(new FailureResponse("No context set"));
                return;
            }
            List<View> pages = new ArrayList<>(views);
            if (idActivity != null) {
                for (int id : viewIds) {
                    View view = idActivity.findViewById(id);
                    if (view == null) {
                        listener.onFailure(new FailureResponse("No view with id " + id));
                        return;
                    }
                    pages.add(view);
                }
            }
            if (pages.isEmpty()) {
                listener.onFailure(new FailureResponse("No view to print"));
                return;
            }
            File base = context.getExternalFilesDir(null);
            if (base == null) {
                base = context.getFilesDir();
            }
            File folder = new File(base, folderName);
            if (!folder.exists() && !folder.mkdirs()) {
                listener.onFailure(new FailureResponse("Cannot create folder " + folder));
                return;
            }
            File file = new File(folder, fileName + ".pdf");
            List<View> printed = new ArrayList<>();
            for (View page : pages) {
                printed.add(printable(page));
            }
            try {
                try {
                    writeWithPdfDocument(printed, file, listener);
                } catch (IllegalStateException e) {
                    // A runtime without the native PDF writer (a JVM test run) gives a document that
                    // is closed from the start. The text of the views is written instead.
                    listener.showLog("PdfDocument unavailable (" + e.getMessage() + "), writing the text of the views");
                    writeText(printed, file);
                }
            } catch (Exception e) {
                listener.onFailure(new FailureResponse(e.toString()));
                return;
            }
            listener.showLog("PDF written to " + file.getAbsolutePath());
            if (openAfter) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    listener.showLog("Cannot open the PDF: " + e);
                }
            }
            listener.onSuccess(new SuccessResponse(file.getAbsolutePath()));
        }

        private void writeWithPdfDocument(List<View> printed, File file, PdfGeneratorListener listener) throws IOException {
            PdfDocument document = new PdfDocument();
            try {
                for (int i = 0; i < printed.size(); i++) {
                    View view = printed.get(i);
                    PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, i + 1).create());
                    Canvas canvas = page.getCanvas();
                    float scale = scaleOf(view);
                    canvas.scale(scale, scale);
                    view.draw(canvas);
                    document.finishPage(page);
                    listener.showLog("Page " + (i + 1) + " of " + printed.size() + " drawn");
                }
                FileOutputStream out = new FileOutputStream(file);
                try {
                    document.writeTo(out);
                } finally {
                    out.close();
                }
            } finally {
                document.close();
            }
        }

        /**
         * A plain PDF (Helvetica, one page a view) holding the text of every shown TextView at its
         * place in the view, scaled as writeWithPdfDocument scales. Characters outside Latin-1
         * print as '?'.
         */
        private void writeText(List<View> printed, File file) throws IOException {
            List<String> objects = new ArrayList<>();
            objects.add("<< /Type /Catalog /Pages 2 0 R >>");
            objects.add(null);
            objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
            StringBuilder kids = new StringBuilder();
            for (View view : printed) {
                float scale = scaleOf(view);
                StringBuilder content = new StringBuilder();
                List<TextView> texts = new ArrayList<>();
                collectTexts(view, texts);
                for (TextView textView : texts) {
                    float x = textView.getTotalPaddingLeft();
                    float y = textView.getBaseline();
                    for (View v = textView; v != view && v.getParent() instanceof View; v = (View) v.getParent()) {
                        x += v.getLeft() - ((View) v.getParent()).getScrollX();
                        y += v.getTop() - ((View) v.getParent()).getScrollY();
                    }
                    float size = Math.max(1f, textView.getTextSize() * scale);
                    content.append(String.format(Locale.US, "BT /F1 %.2f Tf %.2f %.2f Td (", size, x * scale, pageHeight - y * scale))
                            .append(escape(textView.getText().toString())).append(") Tj ET\n");
                }
                byte[] stream = content.toString().getBytes("ISO-8859-1");
                objects.add("<< /Length " + stream.length + " >>\nstream\n" + content + "endstream");
                int contentId = objects.size();
                objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + pageWidth + " " + pageHeight
                        + "] /Resources << /Font << /F1 3 0 R >> >> /Contents " + contentId + " 0 R >>");
                kids.append(objects.size()).append(" 0 R ");
            }
            objects.set(1, "<< /Type /Pages /Kids [" + kids + "] /Count " + printed.size() + " >>");

            ByteArrayOutputStream pdf = new ByteArrayOutputStream();
            pdf.write("%PDF-1.4\n".getBytes("ISO-8859-1"));
            List<Integer> offsets = new ArrayList<>();
            for (int i = 0; i < objects.size(); i++) {
                offsets.add(pdf.size());
                pdf.write(((i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n").getBytes("ISO-8859-1"));
            }
            int xref = pdf.size();
            StringBuilder tail = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
            for (int offset : offsets) {
                tail.append(String.format(Locale.US, "%010d 00000 n \n", offset));
            }
            tail.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                    .append(xref).append("\n%%EOF\n");
            pdf.write(tail.toString().getBytes("ISO-8859-1"));
            FileOutputStream out = new FileOutputStream(file);
            try {
                pdf.writeTo(out);
            } finally {
                out.close();
            }
        }

        private void collectTexts(View view, List<TextView> texts) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                if (((TextView) view).getText().length() > 0) {
                    texts.add((TextView) view);
                }
            } else if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collectTexts(group.getChildAt(i), texts);
                }
            }
        }

        private static String escape(String text) {
            StringBuilder out = new StringBuilder();
            for (char c : text.replace('\n', ' ').toCharArray()) {
                if (c == '(' || c == ')' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c < 32 || c > 255) {
                    out.append('?');
                } else {
                    out.append(c);
                }
            }
            return out.toString();
        }

        private float scaleOf(View view) {
            return Math.min((float) pageWidth / view.getWidth(), (float) pageHeight / view.getHeight());
        }

        /**
         * A scrolling container is printed through its content, so the whole content goes on the
         * page, not just the part scrolled into sight. A view never laid out is measured and laid
         * out at the page width first.
         */
        private View printable(View view) {
            if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() == 1
                    && (view.canScrollVertically(1) || view.canScrollVertically(-1))) {
                view = ((ViewGroup) view).getChildAt(0);
            }
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                view.measure(View.MeasureSpec.makeMeasureSpec(pageWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
            return view;
        }
    }
}
