/*
 * Opens a project file, parses it with JDOM's SAXBuilder, and picks a ProjectData subclass from
 * the root element's version attribute. The caller must still call load on the result. A missing
 * or unrecognised version, or any exception while reading or parsing, yields null, and the
 * exception is only printed.
 */
package app.peldavia.settings;

import java.io.File;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;

public class ProjectLoader {

	public static ProjectData load(String path) {
		Document d;
		ProjectData data = null;
		SAXBuilder b;

		try {
			b = new SAXBuilder();
			// do not resolve external entities
			b.setFeature("http://xml.org/sax/features/external-general-entities", false);
			b.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			d = b.build(new File(path));
			String version =
				d.getRootElement().getAttributeValue("version");

			// Each known version value maps to exactly one reader class; ProjectWriter always
			// stamps the value handled by the last branch.
			if ("20021015".equals(version)) {
				data = new ProjectReader20021015(d);
			} else if ("20021020".equals(version)) {
				data = new BasicSettingsLoader(d);
			} else if ("20021124".equals(version)) {
				data = new TabSettingsLoader(d);
			} else if ("20030216".equals(version)) {
				data = new FullSettingsLoader(d);
			} else if ("20030223".equals(version)) {
				data = new SettingsLoader(d);
			} else if ("20030302".equals(version)) {
				data = new ProjectReader20030302(d);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}
}
