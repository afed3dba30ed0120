/*
 * Holds seventeen production-header text fields with plain getters and setters. clone makes a
 * field-by-field copy. equals compares two objects through their toString text, so any change to
 * toString also changes what counts as equal.
 */
package unnamed;

public class ProdInfo implements Cloneable
{
  /**
   * Every field starts as an empty string, so a getter returns null only after a setter has stored
   * null.
   */
  private String pictureTitle = "";
  private String prodNo = "";
  private String company = "";
  private String director = "";
  private String producer = "";
  private String subtitle = "";
  private String asstDirector = "";
  private String artDirector = "";
  private String setDresser = "";
  private String scriptDated = "";
  private String preparedBy = "";
  private String timing = "";
  private String episodeNo = "";
  private String misc1 = "";
  private String misc2 = "";
  private String misc3 = "";
  private String misc4 = "";

  /**
   * Object.clone copies each field reference; since String is immutable, setter calls on the copy
   * leave the original unchanged. The class implements Cloneable, so the catch branch, which logs
   * and leaves the result null, is not reached for this class or its subclasses.
   */
  @Override
  public Object clone()
  {
    ProdInfo p = null;

    try
    {
      p = (ProdInfo) super.clone();
    } catch (CloneNotSupportedException e)
    {
      LogHelper.error("SchedulerProdInfoViewModel.clone " + e.getMessage(), "APP_NAME");
    }

    return p;
  }

  public String getPictureTitle()
  {
    return pictureTitle;
  }

  public void setPictureTitle(String newVal)
  {
    pictureTitle = newVal;
  }

  public String getProdNo()
  {
    return prodNo;
  }

  public void setProdNo(String newVal)
  {
    prodNo = newVal;
  }

  public String getCompany()
  {
    return company;
  }

  public void setCompany(String newVal)
  {
    company = newVal;
  }

  public String getDirector()
  {
    return director;
  }

  public void setDirector(String newVal)
  {
    director = newVal;
  }

  public String getProducer()
  {
    return producer;
  }

  public void setProducer(String newVal)
  {
    producer = newVal;
  }

  public String getSubtitle()
  {
    return subtitle;
  }

  public void setSubtitle(String newVal)
  {
    subtitle = newVal;
  }

  public String getAsstDirector()
  {
    return asstDirector;
  }

  public void setAsstDirector(String newVal)
  {
    asstDirector = newVal;
  }

  public String getArtDirector()
  {
    return artDirector;
  }

  public void setArtDirector(String newVal)
  {
    artDirector = newVal;
  }

  public String getSetDresser()
  {
    return setDresser;
  }

  public void setSetDresser(String newVal)
  {
    setDresser = newVal;
  }

  public String getScriptDated()
  {
    return scriptDated;
  }

  public void setScriptDated(String newVal)
  {
    scriptDated = newVal;
  }

  public String getPreparedBy()
  {
    return preparedBy;
  }

  public void setPreparedBy(String newVal)
  {
    preparedBy = newVal;
  }

  public String getTiming()
  {
    return timing;
  }

  public void setTiming(String newVal)
  {
    timing = newVal;
  }

  public String getEpisodeNo()
  {
    return episodeNo;
  }

  public void setEpisodeNo(String newVal)
  {
    episodeNo = newVal;
  }

  public String getMisc1()
  {
    return misc1;
  }

  public void setMisc1(String newVal)
  {
    misc1 = newVal;
  }

  public String getMisc2()
  {
    return misc2;
  }

  public void setMisc2(String newVal)
  {
    misc2 = newVal;
  }

  public String getMisc3()
  {
    return misc3;
  }

  public void setMisc3(String newVal)
  {
    misc3 = newVal;
  }

  public String getMisc4()
  {
    return misc4;
  }

  public void setMisc4(String newVal)
  {
    misc4 = newVal;
  }

  /**
   * Two objects are equal when they have the same runtime class and toString gives identical text,
   * which covers all seventeen fields. A null argument or a different class gives false. A field
   * set to null through a setter prints as null in that text.
   */
  @Override
  public boolean equals(Object obj)
  {
    boolean equal = false;

    if ((null != obj) && (this.getClass() == obj.getClass()))
    {
      ProdInfo p = (ProdInfo) obj;

      equal = (this == p) ? true : toString().equals(p.toString());
    }

    return equal;
  }

  /**
   * Writes one line per field, in declaration order, each ending in a newline. equals compares
   * this text, so a field left out here would stop affecting equality.
   */
  @Override
  public String toString()
  {
    StringBuffer s = new StringBuffer(256);

    s.append("pictureTitle = " + pictureTitle + "\n");
    s.append("prodNo = " + prodNo + "\n");
    s.append("company = " + company + "\n");
    s.append("director = " + director + "\n");
    s.append("producer = " + producer + "\n");
    s.append(subtitle + "\n");
    s.append("asstDirector = " + asstDirector + "\n");
    s.append("artDirector = " + artDirector + "\n");
    s.append("setDresser = " + setDresser + "\n");
    s.append("scriptDated = " + scriptDated + "\n");
    s.append("preparedBy = " + preparedBy + "\n");
    s.append("timing = " + timing + "\n");
    s.append("episodeNo = " + episodeNo + "\n");
    s.append("misc1 = " + misc1 + "\n");
    s.append("misc2 = " + misc2 + "\n");
    s.append("misc3 = " + misc3 + "\n");
    s.append("misc4 = " + misc4 + "\n");

    return s.toString();
  }
}
