/*
 * Serves the Word editing page for the signed-in client. It builds a PageOffice control with a
 * custom toolbar, then opens the requested attachment for normal editing when it exists under the
 * attachment data folder, or starts a new Word 2007 document when it does not. The control's HTML
 * goes to the createWord view under the key pageoffice. The public handler only resolves the
 * session context from the clientID cookie and hands off to the private overload, which does the
 * work.
 */
package com.vellelia.oa.pageoffice.controller;

import com.vellelia.oa.pageoffice.cfg.PageOfficeConfigManager;
import com.vellelia.oa.pageoffice.util.PageOfficeUtil;
import com.vellelia.oa.util.CommonSessionUtils;
import com.vellelia.oa.util.CommonUtil;
import com.vellelia.oa.util.FileUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.zhuozhengsoft.pageoffice.DocumentVersion;
import com.zhuozhengsoft.pageoffice.OpenModeType;
import com.zhuozhengsoft.pageoffice.PageOfficeCtrl;

import java.io.File;
import java.io.IOException;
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
public class CreateWord {
    public static final String CONTROLLER_NAME = "createWord";

    public static final String CONTROLLER_URI = "/oa/pageoffice/" + CONTROLLER_NAME;

    @RequestMapping(value = CONTROLLER_URI, method = RequestMethod.GET)
    public ModelAndView createWord(HttpServletRequest request, HttpServletResponse response, Map<String,Object> map,
                                   @CookieValue(value = "clientID", defaultValue = "") String clientId,
                                   @RequestParam(value = "filePath", defaultValue = "") String filePath) throws Throwable {
        return (ModelAndView) CommonSessionUtils.runWithContext(clientId, context ->
                createWord(context, request, response, filePath, map));
    }

    private ModelAndView createWord(DefaultContext context, HttpServletRequest request, HttpServletResponse response,
                                    String filePath, Map<String, Object> map) throws Throwable {
        String contextPath = PageOfficeConfigManager.getContextPath();
        PageOfficeCtrl poCtrl = new PageOfficeCtrl(request);
        // The server page must match a URL mapping of the PageOffice Server servlet, and
        // /poserver.zz under the context path is one of those registered.
        poCtrl.setServerPage(contextPath + "/poserver.zz"); // 此行必须
        poCtrl.setMenubar(false); // 隐藏菜单栏
        poCtrl.addCustomToolButton("保存", "Save()", 1);
        // 手写批注
        poCtrl.addCustomToolButton("手写批注", "StartHandDraw()", 5);
        // 分层显示手写批注
        poCtrl.addCustomToolButton("分层显示手写批注", "ShowHandDrawDispBar()", 5);
        // 全屏/还原
        poCtrl.addCustomToolButton("全屏/还原", "IsFullScreen", 4);
        // 保存文档前执行的JS函数
        poCtrl.setJsFunction_BeforeDocumentSaved("BeforeDocumentSaved()");
        // 关闭文档前执行的JS函数
        poCtrl.setJsFunction_BeforeDocumentClosed("BeforeBrowserClosed()");
        String dataPath = FileUtil.getAttachDataPath(context);
		String filePathLocal = dataPath + "/" + filePath;
        // Rejects, before anything is opened, any filePath that leaves the data folder once . and
        // .. are resolved; for example, ../other/a.docx resolves outside the folder and throws
        // IllegalArgumentException.
        checkInDataPath(dataPath, filePathLocal);
        String openFilePath = PageOfficeUtil.getOpenFilePathLocal(context, filePath);
        File file = new File(filePathLocal);
        // 设置保存文件页面
        poCtrl.setSaveFilePage("saveFilePage?filePath=" + filePath);
        String userName = CommonUtil.getUserName(context);
        // Existence is checked on the data-folder path, while the control opens the path that
        // PageOfficeUtil returns for the same filePath.
        if (file.exists()) {
            poCtrl.webOpen(openFilePath, OpenModeType.docNormalEdit, userName);
        } else {
            poCtrl.webCreateNew(userName, DocumentVersion.Word2007);
        }
        map.put("pageoffice", poCtrl.getHtmlCode("PageOfficeCtrl1"));
        return new ModelAndView("createWord");
    }

    /**
     * Compares canonical paths, so symbolic links and . or .. segments are resolved before the
     * check, and Path.startsWith tests whole path elements, so /data2 does not count as inside
     * /data.
     */
    private static void checkInDataPath(String dataPath, String filePath) throws IOException {
        if (!new File(filePath).getCanonicalFile().toPath()
                .startsWith(new File(dataPath).getCanonicalFile().toPath())) {
            throw new IllegalArgumentException("Invalid file path: " + filePath);
        }
    }
}
