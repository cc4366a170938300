/*
 * Renders a FreeMarker template with a model map into a string. Each call builds a new UTF-8
 * configuration, so nothing is cached between calls.
 */
package talrinor.app.server.util;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.IOException;
import java.util.Map;

import org.springframework.ui.freemarker.FreeMarkerTemplateUtils;

public class FreeMarkerUtil {
	private static final String charSet = "UTF-8";
	 
    public static String parseToString(Map<String, Object> model, String basePackagePath, String templateName) throws IOException, TemplateException {
        Configuration freeMarkerConfig = new Configuration();
        freeMarkerConfig.setDefaultEncoding(charSet);
        // Template names are resolved on the classpath relative to basePackagePath, through this
        // class.
        freeMarkerConfig.setClassForTemplateLoading(FreeMarkerUtil.class, basePackagePath);
        Template template = freeMarkerConfig.getTemplate(templateName);
        return FreeMarkerTemplateUtils.processTemplateIntoString(template, model);
    }
}
