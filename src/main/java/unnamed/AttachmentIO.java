/*
 * Stores attachments as binary sections of an EpsfFile and records in XML which items hold them.
 * saveAttachments writes one section per distinct attachment. Each section holds a version int,
 * then a type index int, then the attachment's saved fields, then its raw data buffer.
 * loadAttachments reads that layout back for one section. writeAttachments and readAttachments
 * store, per item, the attachment ids of each type and which one is preferred. Reading resolves
 * those ids through a map of attachments that were already loaded.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.SequenceInputStream;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class AttachmentIO {
	// File structure:
	private static final String SECTION_VERSION = "1";
	private static final int DATA_VERSION = 1;

	/**
	 * Sections whose stored version is below this fail to load; any equal or higher value is read
	 * with the current layout.
	 */
	private static final int MIN_VERSION = DATA_VERSION;

	// Elements:
	private static final String ATTACHMENTS_ELEMENT = "Attachments";

	// Attributes used in multiple elements:
	private static final String PREFERRED_ATTR = "Preferred";

	// Generated element names consist of this prefix followed by an integer:
	private static final String ELEMENT_PREFIX = "X";
	/**
	 * Numbers are parsed from element names by dropping this many leading characters, so "X12"
	 * yields 12.
	 */
	private static final int PREFIX_LENGTH = ELEMENT_PREFIX.length();

	//==================================add attachment sections=================================
	public static void saveAttachments(List<? extends Attachment2>[] holderLists, EpsfFile store)
	throws LicenseException, IOException, InterruptedException {
		// A set, so an attachment held by several items or lists is written once, by
		// AbstractAttachment's equals and hashCode.
		HashSet<AbstractAttachment> atts = new HashSet<AbstractAttachment>();

		// Collect all attachments:
		for (Class cls : AbstractAttachment.getAttachmentTypes()) {
			for (List<? extends Attachment2> itemList : holderLists) {
				// Null entries in holderLists are allowed and skipped.
				if (itemList == null) {
					continue;
				}
				for (int i = 0, sz = itemList.size(); i < sz; ++i) {
					Attachment2 itm = itemList.get(i);
					if (itm.hasAttachments(cls)) {
						AttachmentListModel attachList = itm.getAttachmentList(cls);
						for (int j = 0, asz = attachList.getSize(); j < asz; ++j) {
							atts.add((AbstractAttachment)attachList.getElementAt(j));
						}
					}
				}
			}
		}

		// Write the attachments:
		for (AbstractAttachment att : atts) {
			att.dispose();
			ExposedByteArrayOutputStream attBosValue = new ExposedByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(attBosValue);
			dos.writeInt(DATA_VERSION);
			// The type index lets loadAttachments choose the class to instantiate through
			// AbstractAttachment.typeAt.
			dos.writeInt(AbstractAttachment.typeIndex(att.getClass()));
			att.save(dos);
			dos.close();
			SectionMap sh = new SectionMap();
			// The section name is the attachment number prefixed with a zero-width space
			String tag = "\u200b" + att.getId();
			sh.setNameString(tag);
			sh.setTypeString(tag);
			sh.setVersionString(SECTION_VERSION);
			store.addSectionMap(sh);
			Section sd = new Section(false);
			byte[] attBytes = attBosValue.toByteArray();
			ByteBuffer attData = att.getData();
			ByteArrayInputStream attBaos = new ByteArrayInputStream(attBytes);
			ByteBufferInputStream attDis = new ByteBufferInputStream(attData);
			SequenceInputStream sis = new SequenceInputStream(attBaos, attDis);
			// The stream is the header bytes followed by the buffer's remaining bytes, and the
			// declared length is their sum: an 8-byte header plus 20 saved bytes and 100 data
			// bytes gives 128.
			sd.setSectionStream(sis, (attBytes.length + attData.remaining()));
			if ((!store.putSection(sd, tag))) {
				ErrorReporter.throwError("Can't save '" + tag + "' attachments section.", (Throwable) null);
			}
		}
	}

	public static AbstractAttachment loadAttachments(SectionMap sh, Section sd) throws IOException {
		ByteArrayInputStream baisValue = new ByteArrayInputStream(sd.getSectionData(false));
		DataInputStream attDis = new DataInputStream(baisValue);
		if (attDis.readInt() < MIN_VERSION) {
			throw new IllegalArgumentException("Invalid attachment-data version");
		}
		int attIndex = attDis.readInt();
		Class attClass = AbstractAttachment.typeAt(attIndex);
		// An index with no registered type yields null instead of an attachment.
		if (attClass != null) {
			ReflectiveOperationException roex = null;
			AbstractAttachment att = null;
			try {
				// Needs a no-argument constructor. load reads the saved fields, then readData
				// takes every byte still left, which is the data buffer appended at save time.
				att = (AbstractAttachment)attClass.newInstance();
				att.load(attDis);
				att.readData(attDis, attDis.available());
			} catch(InstantiationException ex) {
				roex = ex;
			} catch(IllegalAccessException ex) {
				roex = ex;
			}
			if (roex != null) {
				throw new IllegalArgumentException("Can't construct " + attClass.getName(), roex);
			}
			return att;
		}
		return null;
	}

	//==================================link items to attachments=================================
	public static void writeAttachments(Element parentElement, Attachment2 itm) {
		boolean hasAttachments = false;
		// The Attachments element is added to parentElement only if at least one attachment was
		// written, so items without attachments leave no element.
		Element attachElement = DocumentHelper.createElement(ATTACHMENTS_ELEMENT);
		for (Class cls : AbstractAttachment.getAttachmentTypes()) {
			if (itm.hasAttachments(cls)) {
				// For type index 2 holding attachments 5 and 9, with 9 preferred, this yields <X2
				// Preferred="1"><X5/><X9/></X2>.
				String classElementName = ELEMENT_PREFIX + String.valueOf(AbstractAttachment.typeIndex(cls));
				Element classElement = DocumentHelper.createElement(classElementName);
				attachElement.add(classElement);
				AttachmentListModel attachList = itm.getAttachmentList(cls);
				AbstractAttachment preferred = attachList.getPreferred();
				int preferredIndex = -1;
				for (int i = 0, sz = attachList.getSize(); i < sz; ++i) {
					AbstractAttachment att = (AbstractAttachment)attachList.getElementAt(i);
					int attachmentId = att.getId();
					// Id 0 is refused because the element name is the only link to the attachment,
					// and its section name is built from the same id.
					if (attachmentId == 0) {
						throw new IllegalStateException("Attachment has no number.");
					}
					if (att == preferred) {
						preferredIndex = i;
					}
					String attachmentElementName = ELEMENT_PREFIX + String.valueOf(attachmentId);
					Element attachmentElement = DocumentHelper.createElement(attachmentElementName);
					classElement.add(attachmentElement);
					hasAttachments = true;
				}
				// Preferred is stored as a list position, not an id, and is omitted when no listed
				// attachment is the preferred one.
				if (preferredIndex >= 0) {
					classElement.addAttribute(PREFERRED_ATTR, String.valueOf(preferredIndex));
				}
			}
		}
		if (hasAttachments) {
			parentElement.add(attachElement);
		}
	}

	public static void readAttachments(Map<Integer, AbstractAttachment> attMap, Element parentElement, Attachment2 itm) {
		Element attachElement = parentElement.element(ATTACHMENTS_ELEMENT);
		if (attachElement != null) {
			for (Iterator ci = attachElement.elementIterator(); ci.hasNext();) {
				Element classElement = (Element)ci.next();
				String classElementName = classElement.getName();
				// A class element name without a numeric suffix makes parseInt throw
				// NumberFormatException.
				int attachmentIndex = Integer.parseInt(classElementName.substring(PREFIX_LENGTH));
				Class attClass = AbstractAttachment.typeAt(attachmentIndex);
				if (classElement.hasContent()) {
					AttachmentListModel attachList = itm.getAttachmentList(attClass);
					for (Iterator ai = classElement.elementIterator(); ai.hasNext();) {
						Element attElement = (Element)ai.next();
						String attIndexString = attElement.getName().substring(PREFIX_LENGTH);
						int attIndex = Integer.parseInt(attIndexString);
						// Every id must already be in attMap; an unknown id stops reading with
						// IllegalStateException.
						AbstractAttachment att = attMap.get(attIndex);
						if (att == null) {
							throw new IllegalStateException("Attachment #" + attIndex + " not found");
						}
						attachList.addElement(att);
					}
					// Find the preferred attachment, if present:
					String preferred = classElement.attributeValue(PREFERRED_ATTR);
					if (preferred != null) {
						// The stored position is looked up in attachList as it stands after the
						// appends above.
						AbstractAttachment prefAtt = (AbstractAttachment)attachList.get(Integer.parseInt(preferred));
						attachList.setPreferred(prefAtt);
					}
				}
			}
		}
	}

}///:~
