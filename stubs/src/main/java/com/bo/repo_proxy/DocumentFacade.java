/*
 * Stand-in for the repository client library: the facade of the documents of the public
 * folders.
 */
package com.bo.repo_proxy;

import com.bo.repo_proxy.Repository.RepoObject;
import com.bo.repo_proxy.serialization.AgnosticDocument;
import com.bo.repo_proxy.serialization.Document;
import com.bo.repo_proxy.serialization.DocumentList;
import com.bo.repo_proxy.serialization.FCAddin;
import com.bo.repo_proxy.serialization.FCDocument;
import com.bo.repo_proxy.serialization.FCTemplate;
import com.bo.repo_proxy.serialization.ObjectIdentifier;
import com.bo.repo_proxy.serialization.PdfDocument;
import com.bo.repo_proxy.serialization.WIDocument;
import com.bo.repo_proxy.serialization.XlsDocument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reads documents, as the Document subclass their class names. Sort keys are "SI_KIND" (the
 * document kind) and "SI_NAME" (the name, ignoring case); without keys documents are sorted by
 * name.
 */
public class DocumentFacade {

	private final Repository repository;

	DocumentFacade(Repository repository) {
		this.repository = repository;
	}

	/**
	 * @param session the session
	 * @param folder a public folder
	 * @param principalId the user or group whose rights are read
	 * @param sortKeys "SI_KIND" and/or "SI_NAME"
	 * @return the documents directly in the folder, with the principal's effective rights
	 */
	public DocumentList getAllDocumentSkelWithRightsList(InternalSessionInfo session, ObjectIdentifier folder,
			int principalId, List sortKeys) {
		return list(folder.getId(), sortKeys, principalId, true);
	}

	/**
	 * @param session the session
	 * @param folder a public folder
	 * @param sortKeys "SI_KIND" and/or "SI_NAME"
	 * @return the documents directly in the folder, without rights
	 */
	public DocumentList getAllDocumentsSkelList(InternalSessionInfo session, ObjectIdentifier folder, List sortKeys) {
		return list(folder.getId(), sortKeys, 0, false);
	}

	/**
	 * @param session the session
	 * @param folder a public folder
	 * @return the documents directly in the folder, by name, without rights
	 */
	public DocumentList getAllDocumentsSkelList(InternalSessionInfo session, ObjectIdentifier folder) {
		return list(folder.getId(), null, 0, false);
	}

	/**
	 * @param session the session
	 * @param docId a document's id
	 * @param withRights ignored
	 * @return the document (with the universes it uses), or null when the id is no document
	 */
	public Document getDocumentInfo(InternalSessionInfo session, int docId, boolean withRights) {
		RepoObject o = repository.get(docId);
		if (o == null || !o.kind.equals(Repository.DOCUMENT)) {
			return null;
		}
		return document(o);
	}

	private DocumentList list(int folderId, List sortKeys, int principalId, boolean withRights) {
		final List keys = sortKeys == null || sortKeys.isEmpty() ? Collections.singletonList("SI_NAME") : sortKeys;
		List objects = new ArrayList(repository.children(folderId, Repository.DOCUMENT));
		Collections.sort(objects, new Comparator() {
			public int compare(Object a, Object b) {
				RepoObject x = (RepoObject) a;
				RepoObject y = (RepoObject) b;
				for (int i = 0; i < keys.size(); i++) {
					int c = 0;
					if ("SI_KIND".equals(keys.get(i))) {
						c = x.siKind().compareToIgnoreCase(y.siKind());
					} else if ("SI_NAME".equals(keys.get(i))) {
						c = x.title.compareToIgnoreCase(y.title);
					}
					if (c != 0) {
						return c;
					}
				}
				return 0;
			}
		});
		DocumentList result = new DocumentList();
		for (int i = 0; i < objects.size(); i++) {
			RepoObject o = (RepoObject) objects.get(i);
			Document document = document(o);
			if (withRights) {
				document.docRights = repository.rights(o, principalId, 0);
			}
			result.collection.add(document);
		}
		return result;
	}

	private Document document(RepoObject o) {
		String c = o.docClass;
		if (c.equals("WIDocument")) {
			return new WIDocument(o.id, o.title, o.ext, o.unvIds);
		} else if (c.equals("FCDocument")) {
			return new FCDocument(o.id, o.title, o.ext, o.unvIds);
		} else if (c.equals("FCAddin")) {
			return new FCAddin(o.id, o.title, o.ext);
		} else if (c.equals("FCTemplate")) {
			return new FCTemplate(o.id, o.title, o.ext);
		} else if (c.equals("XlsDocument")) {
			return new XlsDocument(o.id, o.title, o.ext);
		} else if (c.equals("PdfDocument")) {
			return new PdfDocument(o.id, o.title, o.ext);
		}
		return new AgnosticDocument(o.id, o.title, o.ext, o.siKind());
	}
}
