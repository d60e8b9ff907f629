/*
 * Renders the defaultYigo page with two relative links for one attachment: one to the
 * insertDeCode2PDF controller carrying the file path and the barcode text, and one to wordToPDF
 * carrying only the file path. The private overload normalizes the path, encodes it and the
 * barcode text, and stores both links in the model.
 */
package com.vellelia.oa.pageoffice.controller;

import com.vellelia.oa.util.CommonSessionUtils;
import com.vellelia.oa.util.FileUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.io.File;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.CookieValue;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.ModelAndView;

@RestController
public class DefaultYigo {
    public static final String CONTROLLER_NAME = "defaultYigo";

    public static final String CONTROLLER_URI = "/oa/pageoffice/" + CONTROLLER_NAME;

    @RequestMapping(value = CONTROLLER_URI, method = RequestMethod.GET)
    public ModelAndView defaultYigo(HttpServletRequest request, HttpServletResponse response, Map<String,Object> map,
                                   @CookieValue(value = "clientID", defaultValue = "") String clientId,
                                   @RequestParam(value = "filePath", defaultValue = "") String filePath,
                                    @RequestParam(value = "qrString", defaultValue = "") String qrString) throws Throwable {
        return (ModelAndView) CommonSessionUtils.runWithContext(clientId, context ->
                defaultYigo(context, request, response, filePath, qrString, map));
    }

    private ModelAndView defaultYigo(DefaultContext context, HttpServletRequest request, HttpServletResponse response,
                                     String filePath, String qrString,Map<String, Object> map) throws Throwable {
        // Backslashes become forward slashes first so that File.getName and lastIndexOf also split
        // Windows-style input; for example, docs\a.docx becomes docs/a.docx, with name a.docx and
        // path docs/.
        filePath = filePath.replaceAll("\\\\", "/");
        File file = new File(filePath);
        String name = file.getName();
        // lastIndexOf finds the trailing name, so a directory that repeats the file name is kept
        // whole; an empty filePath gives an empty name and an empty path.
        String path = filePath.substring(0,filePath.lastIndexOf(name));
        // The directory keeps its slashes; each of its names, the file name and qrString are
        // encoded.
        filePath = FileUtil.encodePath(path) + FileUtil.encode(name);
        qrString = FileUtil.encode(qrString);
        String insertDeCode2Pdf = InsertDeCode2Pdf.CONTROLLER_NAME
                + "?filePath=" + filePath + "&qrString=" + qrString;
        String fileMakerPdfYigo = "wordToPDF"
                + "?filePath=" + filePath;
        map.put("insertDeCode2PDF", insertDeCode2Pdf);
        map.put("fileMakerPDFYigo", fileMakerPdfYigo);
        return new ModelAndView("defaultYigo");
    }
}
