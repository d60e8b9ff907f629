// Stand-in for the host platform: POST /servlet: sign-in (service=Login), registered ext system services (service, cmd and arguments)
// InvokeExtService (extSvrName, paras as a JSON array) and the BPM save (service=BPM, cmd=SaveProcessDefinition); answers JSON.
package com.vellelia.distro.tech.bootsupport.starter;

import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import javax.sql.DataSource;

import org.json.JSONArray;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CookieValue;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.meta.json.MetaProcessJsonUnserializer;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.enhance.MetaService;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.env.Env;

@RestController
public class YigoServlet {
    private final ObjectMapper mapper = new ObjectMapper();
    private final IMetaFactory metaFactory;
    private final DataSource dataSource;

    public YigoServlet(IMetaFactory metaFactory, DataSource dataSource) {
        this.metaFactory = metaFactory;
        this.dataSource = dataSource;
    }

    @PostMapping("/servlet")
    public ResponseEntity<String> servlet(HttpServletRequest request, HttpServletResponse response,
            @CookieValue(value = "clientID", defaultValue = "") String cookieClientID) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        request.getParameterMap().forEach((k, v) -> params.put(k, v[0]));
        String service = params.get("service");
        try {
            Object result;
            if ("Login".equals(service)) {
                result = login(params, response);
            } else {
                String clientID = params.containsKey("clientID") ? params.get("clientID") : cookieClientID;
                result = YigoRuntime.runInSession(clientID, context -> dispatch(context, service, params));
            }
            return json(HttpStatus.OK, result);
        } catch (SessionException e) {
            return json(HttpStatus.UNAUTHORIZED, error(e));
        } catch (Throwable t) {
            return json(HttpStatus.INTERNAL_SERVER_ERROR, error(t));
        }
    }

    private static Map<String, Object> error(Throwable t) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("error", t.getMessage() == null ? t.toString() : t.getMessage());
        return map;
    }

    private ResponseEntity<String> json(HttpStatus status, Object result) throws Exception {
        String body;
        if (result instanceof org.json.JSONObject || result instanceof JSONArray) {
            body = result.toString();
        } else {
            body = mapper.writeValueAsString(result);
        }
        return ResponseEntity.status(status).contentType(MediaType.APPLICATION_JSON).body(body);
    }

    private Object login(Map<String, String> params, HttpServletResponse response) throws Throwable {
        DataTable dt = (DataTable) YigoRuntime.run(new MidVE(metaFactory, new Env(), dataSource), context -> context.getDBManager()
                .execPrepareQuery("select OID, Name, Password from sys_operator where Code=?", params.get("code")));
        String password = params.get("password") == null ? "" : params.get("password");
        if (dt.size() == 0 || !sha256(password).equalsIgnoreCase(dt.getString("Password"))) {
            throw new SessionException("Wrong operator code or password");
        }
        Env env = new Env();
        env.setUserID(dt.getLong("OID"));
        env.setUserName(dt.getString("Name"));
        if (params.get("locale") != null) {
            env.setLocale(params.get("locale"));
        }
        String clientID = YigoRuntime.signIn(new MidVE(metaFactory, env, dataSource));
        Cookie cookie = new Cookie("clientID", clientID);
        cookie.setPath("/");
        response.addCookie(cookie);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("clientID", clientID);
        map.put("userID", env.getUserID());
        map.put("userName", env.getUserName());
        return map;
    }

    public static String sha256(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%064x", new BigInteger(1, digest));
    }

    @SuppressWarnings("unchecked")
    private Object dispatch(DefaultContext context, String service, Map<String, String> params) throws Throwable {
        if ("InvokeExtService".equals(service)) {
            List<Object> args = new ArrayList<>();
            String paras = params.get("paras");
            if (paras != null && !paras.trim().isEmpty()) {
                JSONArray array = new JSONArray(paras);
                for (int i = 0; i < array.length(); i++) {
                    args.add(array.isNull(i) ? null : array.get(i));
                }
            }
            return YigoRuntime.invoke(YigoRuntime.EXT_SERVICES, params.get("extSvrName"), context, args);
        }
        if ("BPM".equals(service) && "SaveProcessDefinition".equals(params.get("cmd"))) {
            return saveProcess(context, params);
        }
        MetaService metaService = context.getVE().getMetaFactory().getEnhance(null).getMetaExtSysSvr().get(service);
        if (metaService == null) {
            throw new IllegalArgumentException("Unknown service " + service);
        }
        IServiceProvider<DefaultContext> provider = (IServiceProvider<DefaultContext>) Class.forName(metaService.getImpl())
                .getDeclaredConstructor().newInstance();
        GeneralService<DefaultContext> generalService = (GeneralService<DefaultContext>) provider.newInstance();
        StringHashMap<Object> arguments = new StringHashMap<>();
        arguments.putAll(params);
        return generalService.doCmd(context, params.get("cmd"), arguments);
    }

    /** Hands the definition to the project's own SaveProcessToDB (not part of the platform stand-in). */
    private Object saveProcess(DefaultContext context, Map<String, String> params) throws Throwable {
        MetaProcess process = new MetaProcessJsonUnserializer().unserialize(new org.json.JSONObject(params.get("definition")));
        Class<?> saver = Class.forName("com.vellelia.yigo.bpm.SaveProcessToDB");
        Object instance = saver.getConstructor(MetaProcess.class).newInstance(process);
        boolean newVersion = Boolean.parseBoolean(params.get("newVersion"));
        try {
            if (newVersion) {
                saver.getMethod("saveNewVersion", DefaultContext.class).invoke(instance, context);
            } else {
                saver.getMethod("save", DefaultContext.class, boolean.class).invoke(instance, context,
                        Boolean.parseBoolean(params.get("skipDeployCheck")));
            }
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("key", process.getKey());
        map.put("version", !newVersion ? process.getVersion() : context.getDBManager()
                .execPrepareQuery("select max(VerID) as VerID from BPM_Process where ProcessKey=?", process.getKey()).getInt("VerID"));
        return map;
    }
}
