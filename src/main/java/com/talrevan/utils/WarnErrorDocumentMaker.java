/*
 * Generates Java source files for document classes through its main method. For each index i, it
 * writes a class named DOCS[i] plus "Document" into DIRECTORY. That class extends the base
 * document named in BASEDOCS[i], implements IWarnErrorDocument, and has a constructor taking a
 * DOCTYPES[i] initial value. The three arrays are parallel, so an entry added to one needs
 * matching entries at the same position in the other two. Each generated class has a maximum
 * length of 50, no warning text and no error text of its own.
 */
package com.talrevan.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JPanel;

public class WarnErrorDocumentMaker extends JPanel
{
    public static void main(String [] args)
    {
        // The loop stops on DOCS.length but indexes BASEDOCS and DOCTYPES with the same i, so a
        // shorter array would throw ArrayIndexOutOfBoundsException.
        for (int i=0;i!=DOCS.length;i++)
        {
            String doc=DOCS[i];
            String basedoc=BASEDOCS[i];
            String doctype=DOCTYPES[i];

            // The file name is the entry plus "Document.java": "PLU" gives PLUDocument.java. A
            // name listed twice, such as EinzelPreis, is written twice to the same path.
            File filedoc=new File(DIRECTORY+doc+"Document.java");

            try
            {
                // FileWriter creates or truncates the file, so earlier output is replaced and the
                // last entry of a repeated name is kept; a missing directory raises an
                // IOException.
                FileWriter writer=new FileWriter(filedoc);

                writer.write("package "+PACKAGE+";\n");
                writer.write("\n");
                writer.write("import com.talrevan.utils.IWarnErrorDocument;\n");
                // This import has no newline of its own; the write on the next line ends it.
                writer.write("import com.talrevan.utils."+basedoc+";");
                writer.write("\n");
                writer.write("public class "+doc+"Document extends "+basedoc+" implements IWarnErrorDocument\n");
                writer.write("{\n");
                writer.write("    private static final long serialVersionUID = 1L;\n");
                writer.write("    private static final String strError=\n");
                writer.write("        null;\n");
                writer.write("    private static final String strWarning=\n");
                writer.write("        null;\n");
                writer.write("\n");
                // Every generated class gets the same limit of 50, passed to both base
                // constructors whatever the value type.
                writer.write("    private static final int MAXLENGTH=50;\n");
                writer.write("\n");
                writer.write("    public "+doc+"Document()\n");
                writer.write("    {\n");
                writer.write("        super(MAXLENGTH);\n");
                writer.write("    }\n");
                writer.write("\n");
                // The initial-value constructor needs a base class constructor taking that type
                // and an int.
                writer.write("    public "+doc+"Document("+doctype+" initialValue)\n");
                writer.write("    {\n");
                writer.write("        super(initialValue,MAXLENGTH);\n");
                writer.write("    }\n");
                writer.write("\n");
                // The generated hasWarning returns false, so getWarning as generated returns null.
                writer.write("    public boolean hasWarning()\n");
                writer.write("    {\n");
                writer.write("        return false;\n");
                writer.write("    }\n");
                writer.write("\n");
                writer.write("    public boolean hasError()\n");
                writer.write("    {\n");
                writer.write("        if (super.hasError()) return true;\n");
                writer.write("\n");
                writer.write("        return false;\n");
                writer.write("    }\n");
                writer.write("\n");                
                writer.write("    public String getWarning()\n");
                writer.write("    {\n");
                writer.write("        if (hasWarning())\n");
                writer.write("            return strWarning;\n");
                writer.write("        return null;\n");
                writer.write("    }\n");
                writer.write("\n");                
                // getError returns the base error when the base class reports one. Because the
                // generated hasError only forwards super.hasError, every path ends in
                // super.getError until hasError is edited.
                writer.write("    public String getError()\n");
                writer.write("    {\n");
                writer.write("        if (super.hasError())\n");
                writer.write("            return super.getError();\n");
                writer.write("        if (hasError())\n");
                writer.write("            return strError;\n");
                writer.write("        return super.getError();\n");
                writer.write("    }\n");
                writer.write("\n");
                
                
                
                // The class body ends right after getError.
                writer.write("}\n");
                writer.write("\n");
                writer.flush();
                writer.close();
            }
            catch (IOException ioe)
            {
                // Failures are only printed to standard error, and the loop goes on with the next
                // entry.
                System.err.println(ioe.getMessage());
            }
        }
    }
    /**
     * The class names are appended directly to this string, so it has to end with a slash.
     */
    private static final String DIRECTORY=
        "E:/Docs/Work/Kasse/Programme/WaWiAPI/src/de/example/wawi/bizlayer/documents/";
    
    /**
     * Written as the package line of each generated file; it should match the directory the files
     * go to.
     */
    private static final String PACKAGE=
        "de.example.wawi.bizlayer.documents";
    
    /**
     * Class name prefixes; position i pairs with BASEDOCS[i] and DOCTYPES[i].
     */
    private static final String [] DOCS=
    {
        "ArtikelBezeichnung",
        "EinzelPreis",
        "MWSt",
        "BuchhaltungsGruppenId",
        "KLRGruppenId",
        "PLU",
        "BuchHaltGrupName",
        "AnordnungsstellenNr",
        "AnordnungsstellenErw",
        "Haushaltskennzeichen",
        "Kapitel",
        "Titel",
        "Titelzusatz",
        "BuchungsstellenKennz",
        "Ebene1",
        "Ebene2",
        "Ebene3",
        "RechnungsMenge",
        "StueckMenge",
        "EinzelPreis",
        "Rabatt",
        "MWSt",
        "ArtikelBezeichnung",
        "BuchhaltungsGruppenId",
        "KLRGruppenId",
        "KLRGruppenName",
        "Strasse",
        "KundenId"
    };
    
    /**
     * Base class for each generated class, also imported from com.talrevan.utils.
     */
    private static final String [] BASEDOCS=
    {
        "TextDocumentDBSave",
        "DoubleDocument",
        "DoubleDocument",
        "IntegerDocument",
        "IntegerDocument",
        "IntegerDocument",
        "TextDocumentDBSave",
        "TextDocumentDBSave",
        "TextDocumentDBSave",
        "TextDocumentDBSave",
        "TextDocumentDBSave",
        "TextDocumentDBSave",
        "TextDocumentDBSave",
        "TextDocumentDBSave",
        "TextDocumentDBSave",
        "TextDocumentDBSave",
        "TextDocumentDBSave",
        "DoubleDocument",
        "IntegerDocument",
        "DoubleDocument",
        "DoubleDocument",
        "DoubleDocument",
        "TextDocumentDBSave",
        "IntegerDocument",
        "IntegerDocument",
        "TextDocumentDBSave",
        "TextDocumentDBSave",
        "IntegerDocument"
    };

    /**
     * Constructor parameter type, which has to fit the base class at the same position: String for
     * TextDocumentDBSave, Double for DoubleDocument, Integer for IntegerDocument.
     */
    private static final String [] DOCTYPES=
    {
        "String",
        "Double",
        "Double",
        "Integer",
        "Integer",
        "Integer",
        "String",
        "String",
        "String",
        "String",
        "String",
        "String",
        "String",
        "String",
        "String",
        "String",
        "String",
        "Double",
        "Integer",
        "Double",
        "Double",
        "Double",
        "String",
        "Integer",
        "Integer",
        "String",
        "String",
        "Integer"
    };

}
