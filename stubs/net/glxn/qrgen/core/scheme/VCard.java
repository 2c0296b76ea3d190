/* Replacement for QRGen 2.x, which no registry here serves (stubs/, see README): it writes the
 * payload text itself and has com.google.zxing:core encode it. */
package net.glxn.qrgen.core.scheme;

/**
 * A vCard 3.0 with the fields that were set.
 */
public class VCard extends Schema {

    private String name;
    private String company;
    private String phoneNumber;
    private String email;
    private String address;
    private String note;

    public VCard setName(String name) {
        this.name = name;
        return this;
    }

    public VCard setCompany(String company) {
        this.company = company;
        return this;
    }

    public VCard setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public VCard setEmail(String email) {
        this.email = email;
        return this;
    }

    public VCard setAddress(String address) {
        this.address = address;
        return this;
    }

    public VCard setNote(String note) {
        this.note = note;
        return this;
    }

    public String generateString() {
        StringBuilder sb = new StringBuilder("BEGIN:VCARD\nVERSION:3.0\n");
        append(sb, "N", name);
        append(sb, "ORG", company);
        append(sb, "TEL", phoneNumber);
        append(sb, "EMAIL", email);
        append(sb, "ADR", address);
        append(sb, "NOTE", note);
        return sb.append("END:VCARD").toString();
    }

    private static void append(StringBuilder sb, String field, String value) {
        if (value != null) {
            sb.append(field).append(':').append(value).append('\n');
        }
    }
}
