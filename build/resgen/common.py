"""Shared helpers: name <-> words, escaping, the reference database."""
import re, json, os, collections, subprocess
from ctx import load, call_at, line_text
from sites import site_info

os.makedirs("target/resgen", exist_ok=True)
RES = 'src/main/res'
LIB = json.load(open('target/resgen/libnames.json'))

ACRONYMS = {'sim': 'SIM', 'sms': 'SMS', 'mms': 'MMS', 'vvm': 'VVM', 'id': 'ID', 'url': 'URL', 'ai': 'AI',
            'volte': 'VoLTE', 'vt': 'VT', 'cmc': 'CMC', 'rcs': 'RCS', 'ims': 'IMS', 'usa': 'USA', 'kt': 'KT',
            'skt': 'SKT', 'lgt': 'LG U+', 'sd': 'SD', 'nfc': 'NFC', 'qr': 'QR', 'ok': 'OK', 'wifi': 'Wi-Fi',
            'vzw': 'Verizon', 'att': 'AT&T', 'tmo': 'T-Mobile', 'dsds': 'dual SIM', 'tts': 'TTS', 'sos': 'SOS',
            'gps': 'GPS', 'eas': 'Exchange', 'vcf': 'VCF', 'vcard': 'vCard', 'uri': 'URI', 'pin': 'PIN',
            'cdma': 'CDMA', 'gsm': 'GSM', 'lte': 'LTE', 'rtt': 'RTT', 'tty': 'TTY', 'mdn': 'MDN', 'usim': 'USIM',
            'esim': 'eSIM', 'nav': 'Navigation', 'sns': 'SNS', 'ui': 'UI', 'wfc': 'Wi-Fi calling', 'vowifi': 'VoWiFi',
            'api': 'API', 'faq': 'FAQ', 'lte': 'LTE', 'tv': 'TV', 'pc': 'PC', 'dex': 'DeX'}

def split_words(name):
    """snake_case / camelCase name -> lower-case words."""
    s = re.sub(r'([a-z0-9])([A-Z])', r'\1_\2', name)
    s = re.sub(r'([A-Z]+)([A-Z][a-z])', r'\1_\2', s)
    return [w.lower() for w in re.split(r'[_\W]+', s) if w]

def snake(name):
    return '_'.join(split_words(name))

def words_text(words):
    out = []
    for w in words:
        out.append(ACRONYMS.get(w, w))
    s = ' '.join(out).strip()
    if s and s[0].islower():
        s = s[0].upper() + s[1:]
    return s

def xml_text(s):
    """Escape plain text for a <string> body (aapt1)."""
    s = s.replace('&', '&amp;').replace('<', '&lt;').replace('>', '&gt;')
    s = s.replace('\\', '\\\\').replace("'", "\\'").replace('"', '\\"')
    if s.startswith(('@', '?')):
        s = '\\' + s
    return s

def xml_attr(s):
    return s.replace('&', '&amp;').replace('<', '&lt;').replace('"', '&quot;')

def write(path, text):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    if os.path.exists(path) and keep(path):
        return
    with open(path, 'w') as f:
        f.write(text)

def keep(path):
    """Hand-written resource files carry this marker and are never replaced."""
    if path.endswith('.xml'):
        try:
            return 'hand-written' in open(path, errors='replace').read(400)
        except OSError:
            return False
    return False
