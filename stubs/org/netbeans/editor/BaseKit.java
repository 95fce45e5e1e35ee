/*
 * Stand-in for the plain-text editor kit of the standalone NetBeans editor library
 * (org.netbeans.editor). Its documents are BaseDocuments shown line by line; text read into one is
 * not an edit.
 */
package org.netbeans.editor;

import java.io.IOException;
import java.io.Reader;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.PlainView;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

public class BaseKit extends DefaultEditorKit implements ViewFactory {

    public String getContentType() {
        return "text/plain";
    }

    public Document createDefaultDocument() {
        return new BaseDocument();
    }

    public ViewFactory getViewFactory() {
        return this;
    }

    public View create(Element elem) {
        return new PlainView(elem);
    }

    public void read(Reader in, Document doc, int pos) throws IOException, BadLocationException {
        super.read(in, doc, pos);
        if (doc instanceof BaseDocument)
            ((BaseDocument) doc).getUndoManager().discardAllEdits();
    }
}
