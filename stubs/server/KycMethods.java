// Plain stand-in for the app's backend (the payment switch), used for tests and local runs: KYC documents
// (member KYC upload, AePS document upload).

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * MemberKYCUpload (MKU) keeps a member's document numbers and images; PS_POFSUploadDocument (PSUD) keeps the
 * AePS documents (bank passbook, PAN or Aadhaar card) of a bank. Images are base64 (line breaks allowed).
 */
final class KycMethods {
    /** Documents received, by member code (AePS ones under code + "/AEPS/" + bank id): name -> number or image. */
    static final Map<String, Map<String, String>> DOCUMENTS = new ConcurrentHashMap<>();

    private KycMethods() {
    }

    static void register(StubServer s) {
        s.on("MemberKYCUpload", KycMethods::memberKycUpload);
        s.on("PS_POFSUploadDocument", KycMethods::uploadDocument);
    }

    /** For the caller (MCODE empty or its own) or one of its child members. */
    static Map<String, Object> memberKycUpload(StubServer.Call c) {
        String code = c.tag("MCODE").isEmpty() ? c.member.code : c.tag("MCODE");
        Store.Member m = c.store.member(code);
        if (m == null || !(m == c.member || m.parent.equalsIgnoreCase(c.member.code))) {
            return StubServer.fail("Member " + code + " is not your member");
        }
        if (c.tag("PANNO").isEmpty() || c.tag("PANIMG").isEmpty()) {
            return StubServer.fail("PAN number and PAN card image are required");
        }
        Map<String, String> docs = new LinkedHashMap<>();
        String[][] kinds = {{"PAN", "PANNO", "PANIMG", "PANEXT"}, {"Aadhaar", "AADHARNO", "AADHARIMG", "AADHAREXT"},
                {"Aadhaar back", "", "AADHARBIMG", "AADHARBEXT"}, {"Driving licence", "DLNO", "DLIMG", "DLEXT"},
                {"Election card", "ELECTIONNO", "ELECTIONIMG", "ELECTIONEXT"}, {"GST", "GSTNO", "GSTIMG", "GSTEXT"}};
        for (String[] k : kinds) {
            if (!k[1].isEmpty() && !c.tag(k[1]).isEmpty()) {
                docs.put(k[0], c.tag(k[1]));
            }
            if (!c.tag(k[2]).isEmpty()) {
                if (!image(c.tag(k[3]))) {
                    return StubServer.fail(k[0] + " image must be jpg or png");
                }
                docs.put(k[0] + " image", c.tag(k[2]));
            }
        }
        if (docs.size() == 2) {
            return StubServer.fail("Give one more document besides the PAN card");
        }
        DOCUMENTS.computeIfAbsent(m.code, x -> new ConcurrentHashMap<>()).putAll(docs);
        return StubServer.ok("KYC documents of " + m.code + " received: " + String.join(", ", docs.keySet()));
    }

    /** Passbook and PAN card images always; the Aadhaar images too for DOCTYPE AADHAAR. */
    static Map<String, Object> uploadDocument(StubServer.Call c) {
        String type = c.tag("DOCTYPE");
        if (!type.equals("PAN") && !type.equals("AADHAAR")) {
            return StubServer.fail("Invalid document type");
        }
        if (!c.tag("BID").matches("\\d+")) {
            return StubServer.fail("Invalid bank");
        }
        String[][] need = {{"Passbook", "PBOOK", "PBOOKE"}, {"PAN card", "PCARD", "PCARDE"},
                {"Aadhaar front", "ACARDF", "ACARDFE"}, {"Aadhaar back", "ACARDB", "ACARDBE"}};
        Map<String, String> docs = new LinkedHashMap<>();
        for (int i = 0; i < (type.equals("AADHAAR") ? 4 : 2); i++) {
            String img = c.tag(need[i][1]);
            if (img.isEmpty() || !image(c.tag(need[i][2]))) {
                return StubServer.fail(need[i][0] + " image (jpg or png) is required");
            }
            if (docs.containsValue(img)) {
                return StubServer.fail(need[i][0] + " image is the same as another document's");
            }
            docs.put(need[i][0], img);
        }
        DOCUMENTS.put(c.member.code + "/AEPS/" + c.tag("BID"), docs);
        return StubServer.ok("Documents uploaded: " + String.join(", ", docs.keySet()));
    }

    private static boolean image(String ext) {
        return ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("png");
    }
}
