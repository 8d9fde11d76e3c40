package com.bo.ui.framework.internal.config;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The routing model of a program, read from its XML configuration file. The file looks like this:
 * 
 * <pre>
 * &lt;application title="Main window title" dataContext="context name"&gt;
 *   &lt;view id="login" class="a.b.LoginPanel" host="main" closeEvent="Main/close"/&gt;
 *   &lt;view id="about" class="a.b.AboutPanel" host="a.b.PropertyShell"/&gt;
 *   &lt;event module="Main" name="init"&gt;
 *     &lt;command class="a.b.InitCommand"/&gt;
 *     &lt;show view="login"/&gt;
 *   &lt;/event&gt;
 * &lt;/application&gt;
 * </pre>
 * 
 * A view is hosted either by the main window (host "main") or by a popup shell class. The optional
 * closeEvent ("module/event") of a main-window view is fired when the window is closed from the
 * window manager. The optional width and height give the least size of the window (main window or
 * popup) that shows the view; without them the window takes the preferred size of the panel. An event lists its commands in order, then at most one view action:
 * &lt;show view=/&gt; (replace the view of the main window), &lt;popup view=/&gt; (open a popup),
 * &lt;closePopup/&gt; or &lt;exit/&gt;.
 * <p>
 * {@link #buildConfigModel(Reader)} keeps the model it builds; the controllers read it through
 * {@link #getConfigModel()}.
 */
public class ModuleConfigModel {

	private static final Logger logger = Logger.getLogger(ModuleConfigModel.class);

	private static ModuleConfigModel configModel = null;

	private String title;

	private String dataContext;

	private HashMap views = new HashMap();

	private HashMap events = new HashMap();

	private ModuleConfigModel() {
	}

	/**
	 * Reads a configuration file and keeps the model for the controllers.
	 * 
	 * @param reader
	 *            the XML file
	 * @return the model, or null when the file is not a valid configuration
	 */
	public static ModuleConfigModel buildConfigModel(Reader reader) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(reader));
			Element root = doc.getDocumentElement();
			if (!"application".equals(root.getTagName())) {
				throw new IllegalArgumentException("root element is not <application>");
			}
			ModuleConfigModel model = new ModuleConfigModel();
			model.title = required(root, "title");
			model.dataContext = required(root, "dataContext");
			NodeList nodes = root.getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				if (nodes.item(i).getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				Element element = (Element) nodes.item(i);
				if ("view".equals(element.getTagName())) {
					ViewConfig view = new ViewConfig(required(element, "id"), required(element, "class"), required(
							element, "host"), element.getAttribute("closeEvent"), size(element, "width"), size(element,
							"height"));
					model.views.put(view.getId(), view);
				} else if ("event".equals(element.getTagName())) {
					EventConfig event = readEvent(element);
					model.events.put(event.getModule() + "/" + event.getName(), event);
				} else {
					throw new IllegalArgumentException("unknown element <" + element.getTagName() + ">");
				}
			}
			Object[] all = model.events.values().toArray();
			for (int i = 0; i < all.length; i++) {
				EventConfig event = (EventConfig) all[i];
				if (event.getView() != null && !model.views.containsKey(event.getView())) {
					throw new IllegalArgumentException("unknown view " + event.getView());
				}
			}
			configModel = model;
			return model;
		} catch (Exception e) {
			logger.error("Invalid configuration file", e);
			return null;
		}
	}

	/**
	 * Returns the model built last by {@link #buildConfigModel(Reader)}.
	 * 
	 * @return the model, or null before any was built
	 */
	public static ModuleConfigModel getConfigModel() {
		return configModel;
	}

	/**
	 * @return the title of the main window
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the data context shared by all panels, controls and commands
	 */
	public String getDataContext() {
		return dataContext;
	}

	/**
	 * @param id
	 *            a view id
	 * @return the view, or null
	 */
	public ViewConfig getView(String id) {
		return (ViewConfig) views.get(id);
	}

	/**
	 * @param module
	 *            the module of the event
	 * @param name
	 *            the name of the event
	 * @return the route of the event, or null when it has none
	 */
	public EventConfig getEvent(String module, String name) {
		return (EventConfig) events.get(module + "/" + name);
	}

	private static EventConfig readEvent(Element element) {
		EventConfig event = new EventConfig(required(element, "module"), required(element, "name"));
		NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i).getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element child = (Element) nodes.item(i);
			String tag = child.getTagName();
			if ("command".equals(tag)) {
				if (event.action != null) {
					throw new IllegalArgumentException("command after the view action in " + event.getName());
				}
				event.commands.add(required(child, "class"));
			} else if ("show".equals(tag) || "popup".equals(tag) || "closePopup".equals(tag) || "exit".equals(tag)) {
				if (event.action != null) {
					throw new IllegalArgumentException("two view actions in " + event.getName());
				}
				event.action = tag;
				if ("show".equals(tag) || "popup".equals(tag)) {
					event.view = required(child, "view");
				}
			} else {
				throw new IllegalArgumentException("unknown element <" + tag + ">");
			}
		}
		return event;
	}

	private static int size(Element element, String name) {
		String value = element.getAttribute(name);
		return value.length() == 0 ? 0 : Integer.parseInt(value);
	}

	private static String required(Element element, String name) {
		String value = element.getAttribute(name);
		if (value.length() == 0) {
			throw new IllegalArgumentException("<" + element.getTagName() + "> has no " + name);
		}
		return value;
	}

	/**
	 * A view: a panel class and the window that hosts it.
	 */
	public static class ViewConfig {

		private String id;

		private String className;

		private String host;

		private String closeEvent;

		private int width;

		private int height;

		ViewConfig(String id, String className, String host, String closeEvent, int width, int height) {
			this.id = id;
			this.className = className;
			this.host = host;
			this.closeEvent = closeEvent.length() == 0 ? null : closeEvent;
			this.width = width;
			this.height = height;
		}

		/**
		 * @return the id of the view
		 */
		public String getId() {
			return id;
		}

		/**
		 * @return the class name of the panel
		 */
		public String getClassName() {
			return className;
		}

		/**
		 * @return "main", or the class name of the popup shell
		 */
		public String getHost() {
			return host;
		}


		/**
		 * @return the "module/event" fired when the main window is closed, or null
		 */
		public String getCloseEvent() {
			return closeEvent;
		}

		/**
		 * @return the least width of the window, 0 for none
		 */
		public int getWidth() {
			return width;
		}

		/**
		 * @return the least height of the window, 0 for none
		 */
		public int getHeight() {
			return height;
		}
	}

	/**
	 * The route of an event: its command classes, in order, and its view action.
	 */
	public static class EventConfig {

		private String module;

		private String name;

		private ArrayList commands = new ArrayList();

		private String action = null;

		private String view = null;

		EventConfig(String module, String name) {
			this.module = module;
			this.name = name;
		}

		/**
		 * @return the module of the event
		 */
		public String getModule() {
			return module;
		}

		/**
		 * @return the name of the event
		 */
		public String getName() {
			return name;
		}

		/**
		 * @return the class names of the commands, in order
		 */
		public List getCommands() {
			return commands;
		}

		/**
		 * @return "show", "popup", "closePopup", "exit", or null for none
		 */
		public String getAction() {
			return action;
		}

		/**
		 * @return the view of a "show" or "popup" action, else null
		 */
		public String getView() {
			return view;
		}
	}
}
