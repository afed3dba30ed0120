package unnamed;

import org.dom4j.Document;

/**
 * Abstract hook for an XML input: matching an XPath against a name and parsing a file with a given
 * encoding.
 */
public abstract class XmlSource {
  //************************************************************************
  //*                        M a t c h e s
  //************************************************************************
  public abstract boolean matches(String xpath, String name);

  //************************************************************************
  //*                        P a r s e
  //************************************************************************
  public abstract Document parse(String fileName, String encoding);
}
