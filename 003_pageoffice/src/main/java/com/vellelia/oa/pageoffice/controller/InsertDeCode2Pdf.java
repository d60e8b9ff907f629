/*
 * Stamps a Code 39 barcode onto every page of an attachment's PDF and shows the result in a
 * PageOffice PDF viewer. From the attachment path it derives four files under the attachment data
 * folder: the source PDF, the stamped copy, the barcode PNG and a temporary Word copy. Any of them
 * that falls outside that folder is rejected. The stamped copy is built only when it does not
 * exist yet; afterwards the source PDF and the Word copy are deleted, so later requests open the
 * stamped copy already made.
 */
package com.vellelia.oa.pageoffice.controller;

import com.vellelia.oa.pageoffice.util.PageOfficeUtil;
import com.vellelia.oa.util.CommonSessionUtils;
import com.vellelia.oa.util.FileUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.zhuozhengsoft.pageoffice.PDFCtrl;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.krysalis.barcode4j.impl.code39.Code39Bean;
import org.krysalis.barcode4j.output.bitmap.BitmapCanvasProvider;
import org.springframework.web.bind.annotation.CookieValue;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.ModelAndView;

@RestController
public class InsertDeCode2Pdf {
    public static final String CONTROLLER_NAME = "insertDeCode2PDF";

    public static final String CONTROLLER_URI = "/oa/pageoffice/" + CONTROLLER_NAME;

    @RequestMapping(value = CONTROLLER_URI, method = RequestMethod.GET)
    public ModelAndView insertDeCode2Pdf(HttpServletRequest request, HttpServletResponse response, Map<String,Object> map,
                                        @CookieValue(value = "clientID", defaultValue = "") String clientId,
                                         @RequestParam(value = "filePath", defaultValue = "") String filePath,
                                         @RequestParam(value = "qrString", defaultValue = "") String qrString) throws Throwable {
        return (ModelAndView) CommonSessionUtils.runWithContext(clientId, context ->
                insertDeCode2Pdf(context, request, response, filePath, qrString, map));
    }

    private ModelAndView insertDeCode2Pdf(DefaultContext context, HttpServletRequest request, HttpServletResponse response,
                                          String filePath,String qrString,Map<String,Object> map) throws Throwable {
        // dataPath ends with a slash, so appending the relative directory gives a full folder
        // path; an empty directory leaves the files directly in the data folder.
        String dataPath = FileUtil.getAttachDataPath(context) + "/";
        filePath = filePath.replaceAll("\\\\", "/");
        File file = new File(filePath);
        String name = file.getName();
        // filePath must contain a dot in its name. Without one, lastIndexOf returns -1 and
        // substring throws. For example, "docs/report.docx" gives suffix ".docx", nameFix
        // "report", path "docs/", source "report.pdf", output "report_AddImage.pdf", barcode
        // "report_DeCode.png" and temp "report_WordToPdfYigo.docx", all under dataPath + "docs/".
        String suffix = name.substring(name.lastIndexOf("."));
        String nameFix = name.substring(0,name.lastIndexOf("."));
        String wordToPdfYigoName = nameFix + "_WordToPdfYigo" + suffix;
        String path = filePath.substring(0,filePath.lastIndexOf(name));
        String pdfName = nameFix + ".pdf";
        String pdfPath = dataPath + path;
        String wordToPdfYigoPath = pdfPath + wordToPdfYigoName;
        String pdfRealPath = pdfPath + pdfName;
        String imagePdfPath = nameFix + "_AddImage.pdf";
        String imagePdfRealPath = pdfPath + imagePdfPath;
        File pdfFile = new File(imagePdfRealPath);
        String qrPath = pdfPath + nameFix + "_DeCode.png";
        // All four derived paths are checked before any file is written, read or deleted.
        checkInDataPath(dataPath, pdfRealPath);
        checkInDataPath(dataPath, imagePdfRealPath);
        checkInDataPath(dataPath, qrPath);
        checkInDataPath(dataPath, wordToPdfYigoPath);
        // An existing stamped copy is reused as is, so a changed qrString has no effect until that
        // file is removed.
        if (!pdfFile.exists()){
            File qrFile = new File(qrPath);
            try (FileOutputStream out = new FileOutputStream(qrFile)) {
                // The Code 39 bars use a module width of 0.17 and a height of 10 in barcode4j's
                // millimetre units, with wide bars three times the narrow ones and no quiet zone,
                // rendered at 150 dpi.
                Code39Bean bean = new Code39Bean();
                int dpi = 150;
                bean.setModuleWidth(0.17);
                bean.setHeight(10);
                bean.setWideFactor(3);
                bean.doQuietZone(false);
                //设置输出流的图片类型
                String format = "image/png";
                // The image is a one-bit black-and-white PNG without anti-aliasing and with
                // orientation 0, written straight to the barcode file.
                BitmapCanvasProvider canvas = new BitmapCanvasProvider(out, format, dpi, BufferedImage.TYPE_BYTE_BINARY, false, 0);
                //生成条形码
                bean.generateBarcode(canvas, qrString);
                // finish() completes the PNG on out, which is closed before Image.getInstance reads it
                // back from qrPath.
                canvas.finish();
            }
            // The source PDF must exist at this point; PdfReader reads it and PdfStamper writes
            // the stamped pages to a new file, leaving the source unchanged.
            PdfReader reader = new PdfReader(pdfRealPath);
            PdfStamper stamp = new PdfStamper(reader,Files.newOutputStream(Paths.get(imagePdfRealPath)));
            Image img = Image.getInstance(qrPath);
            int n = reader.getNumberOfPages();
            for(int i=1;i<=n;i++){
                Document document = new Document(reader.getPageSize(n));
                float docWidth = document.getPageSize().getWidth();
                docWidth = docWidth - img.getWidth() - 50;
                // The barcode sits 50 points from the left edge and 5 points above the bottom,
                // because PDF coordinates start at the lower-left corner, and it is drawn at its
                // own size on top of each page's existing content.
                img.setAbsolutePosition(50,5);
                img.scaleAbsolute(img.getWidth(), img.getHeight());
                PdfContentByte under = stamp.getOverContent(i);
                under.addImage(img);
            }
            stamp.close();
            reader.close();
        }
        // Removing the source PDF and the temporary Word copy leaves only the stamped copy and the
        // barcode image in the folder.
        File pdfOldFile = new File(pdfRealPath);
        if (pdfOldFile.exists()){
            pdfOldFile.delete();
        }
        File wordToPdfYigoFile = new File(wordToPdfYigoPath);
        if (wordToPdfYigoFile.exists()){
            wordToPdfYigoFile.delete();
        }
        PDFCtrl poCtrl= new PDFCtrl(request);
        //设置服务器页面
        poCtrl.setServerPage(request.getContextPath()+"/poserver.zz");
        poCtrl.addCustomToolButton("隐藏/显示书签","SetBookmarks",0);
        poCtrl.addCustomToolButton("实际大小","SetPageReal",16);
        poCtrl.addCustomToolButton("适合页面","SetPageFit",17);
        poCtrl.addCustomToolButton("适合宽度","SetPageWidth",18);
        poCtrl.addCustomToolButton("首页","FirstPage()",8);
        poCtrl.addCustomToolButton("末页","LastPage",11);
        // The viewer opens the stamped copy through the path that PageOfficeUtil gives for the
        // relative directory plus the stamped file's name.
        String openFilePath = PageOfficeUtil.getOpenFilePathLocal(context, path + imagePdfPath);
        poCtrl.webOpen(openFilePath);
        poCtrl.setTagId("PDFCtrl1"); //此行必须
        map.put("hrefUrl", pdfPath + pdfName);
        map.put("insertDeCode2PDF", poCtrl.getHtmlCode("PDFCtrl1"));
        return new ModelAndView("insertDeCode2PDF");
    }

    /**
     * This is the same canonical, element-by-element containment test as in CreateWord: symbolic
     * links and .. segments are resolved before the comparison with the data folder.
     */
    private static void checkInDataPath(String dataPath, String filePath) throws IOException {
        if (!new File(filePath).getCanonicalFile().toPath()
                .startsWith(new File(dataPath).getCanonicalFile().toPath())) {
            throw new IllegalArgumentException("Invalid file path: " + filePath);
        }
    }
}
